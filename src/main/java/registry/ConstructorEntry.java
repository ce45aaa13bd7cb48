/*
 * With no equals defined, a registry accepts the same instance again but refuses a new instance
 * with the same class pair, as KeysTest shows.
 */
package registry;

/** Makes primitives of one class from keys of one class. Equality stays identity. */
public class ConstructorEntry {
    public final Class<?> keyClass;
    public final Class<?> primitiveClass;

    public ConstructorEntry(Class<?> keyClass, Class<?> primitiveClass) {
        this.keyClass = keyClass;
        this.primitiveClass = primitiveClass;
    }
}
