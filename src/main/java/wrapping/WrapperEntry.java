/*
 * Names the input class a wrapper handles; registries key wrappers by it, as KeysTest's lookup by
 * String.class shows.
 */
package wrapping;

public interface WrapperEntry {
    Class<?> getInputClass();
}
