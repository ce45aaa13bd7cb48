/*
 * Links a registry to its host and to the fragment that holds it, so registries form a chain that
 * ends at a top registry whose parent is null. Each registry builds its own lifecycle dispatcher
 * from itself.
 */
package fragments;

import app.bridge.MessageRouter;
import platform.Host;

public class FragmentRegistry {
    public final Host host;
    // The fragment that holds this registry; null at the top.
    public final HostedFragment parent;
    public final MessageRouter lifecycleDispatcher;

    public FragmentRegistry(Host host, HostedFragment parent) {
        this.host = host;
        this.parent = parent;
        // Built after host and parent are assigned, so both fields are already set when this is
        // handed over.
        this.lifecycleDispatcher = new MessageRouter(this);
    }
}
