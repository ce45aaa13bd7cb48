/*
 * Links a fragment to the registry holding it; with FragmentRegistry.parent this lets code climb
 * fragment, registry, parent fragment, up to the top.
 */
package fragments;

public class HostedFragment {
    private final FragmentRegistry parentManager;

    public HostedFragment(FragmentRegistry parentManager) {
        this.parentManager = parentManager;
    }

    /** The registry this fragment sits in. */
    public FragmentRegistry getParentManager() {
        return parentManager;
    }
}
