package registry;

/** The key and primitive classes that a constructor is registered under. */
public record ConstructorKey(Class<?> keyClass, Class<?> primitiveClass) {
}
