/*
 * Copies a registry router's constructor map from target and wrapper map from data into new
 * HashMaps, so a router rebuilt from the snapshot starts from exactly that state.
 */
package registry;

import java.util.HashMap;
import java.util.Map;

import app.bridge.MessageRouter;
import wrapping.WrapperEntry;

/** What a kind-15 registry holds at one moment; later registrations there don't change it. */
public class RegistrySnapshot {
    public final Map<ConstructorKey, ConstructorEntry> constructors;
    public final Map<Class<?>, WrapperEntry> wrappers;

    public RegistrySnapshot(MessageRouter registry) {
        // The casts are unchecked: target must hold a map of this shape or use fails with
        // ClassCastException, and only the outer map is copied while entries stay shared.
        this.constructors = new HashMap<>((Map<ConstructorKey, ConstructorEntry>) registry.target);
        this.wrappers = new HashMap<>((Map<Class<?>, WrapperEntry>) registry.data);
    }
}
