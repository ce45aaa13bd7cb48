/*
 * Base for the manager of one key type. Subclasses report the type URL and material type, supply
 * the key factory and check keys in validateKey, while primitives are built by looking up the
 * requested class in a map of functions given at construction. getPrimitive never calls
 * validateKey, so a caller that needs checked keys must validate first.
 */
package keymanager;

import com.google.crypto.tink.shaded.protobuf.b_2;

import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.function.Function;

import fragments.KeyFormatFactory;
import proto.MaterialType;

/** The manager of one key type, which makes primitives from its keys. */
public abstract class InternalKeyManager {
    /**
     * Maps each primitive class to the function that builds it from a key; the field holds the
     * caller's map itself, not a copy.
     */
    public final Map<Class<?>, Function<b_2, ?>> primitiveFactories;

    protected InternalKeyManager(Map<Class<?>, Function<b_2, ?>> primitiveFactories) {
        this.primitiveFactories = primitiveFactories;
    }

    public abstract String getKeyType();

    public abstract MaterialType keyMaterialType();

    public abstract KeyFormatFactory keyFactory();

    public abstract void validateKey(b_2 key) throws GeneralSecurityException;

    public Object getPrimitive(b_2 key, Class<?> cls) {
        // A class missing from the map gives null here, for example Integer.class when only
        // String.class is registered, and the exception below follows.
        Function<b_2, ?> factory = primitiveFactories.get(cls);
        if (factory == null) {
            throw new IllegalArgumentException("Requested primitive class " + cls.getName() + " not supported.");
        }
        // Whatever the function returns is passed back unchecked, including null.
        return factory.apply(key);
    }
}
