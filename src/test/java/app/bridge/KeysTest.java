/*
 * Tests MessageRouter as a key parameter builder, a key manager wrapper and a primitive registry.
 * TestKey and TestManager form a small key type: the manager builds a String primitive from a key
 * and refuses keys shorter than two bytes. The tests check the order of missing-field errors,
 * validation before primitive creation, keyset records made from serialized formats, and a
 * registry that keeps first registrations and can be rebuilt from a snapshot.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.crypto.tink.shaded.protobuf.b_2;
import com.google.crypto.tink.shaded.protobuf.c0_2;
import com.google.crypto.tink.shaded.protobuf.i0_2;
import com.google.crypto.tink.shaded.protobuf.j_2;
import com.google.crypto.tink.shaded.protobuf.k_2;
import com.google.crypto.tink.shaded.protobuf.p_2;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fragments.KeyFormatFactory;
import keymanager.InternalKeyManager;
import keyparams.KeyParameters;
import keyparams.KeyVariant;
import legacyparams.LegacyKeyParameters;
import legacyparams.LegacyKeyVariant;
import proto.KeyRecord;
import proto.Marker;
import proto.MaterialType;
import registry.ConstructorEntry;
import registry.RegistrySnapshot;
import wrapping.WrapperEntry;

@RunWith(RobolectricTestRunner.class)
public class KeysTest {

    /** A key that claims the size in its first byte and writes all its bytes. */
    static final class TestKey extends c0_2 {
        /**
         * The array is the caller's own, not a copy.
         */
        final byte[] bytes;

        TestKey(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public int c(Object schema) {
            // A key can claim more than it writes: {5, 1} claims five and writes two, which
            // toKeysetProto refuses with IllegalStateException.
            return bytes[0];
        }

        @Override
        public void g(p_2 output) throws IOException {
            output.write(bytes);
        }
    }

    /**
     * Serves as both manager and factory: keyFactory returns this, so parsing, validation and
     * creation all run on one object.
     */
    static final class TestManager extends InternalKeyManager implements KeyFormatFactory {
        TestManager() {
            // Only String.class is registered, so getPrimitive refuses any other class; the
            // function reports the key length, "cipher of 3 bytes" for {3, 1, 2}.
            super(Map.of(String.class, key -> "cipher of " + ((TestKey) key).bytes.length + " bytes"));
        }

        @Override
        public String getKeyType() {
            return "type.test/TestKey";
        }

        @Override
        public MaterialType keyMaterialType() {
            return MaterialType.SYMMETRIC;
        }

        @Override
        public KeyFormatFactory keyFactory() {
            return this;
        }

        @Override
        public void validateKey(b_2 key) throws GeneralSecurityException {
            // Keys of one byte fail: {1} is refused while {3, 1, 2} passes.
            if (((TestKey) key).bytes.length < 2) {
                throw new GeneralSecurityException("key too short");
            }
        }

        @Override
        public c0_2 parseKeyFormat(k_2 serialized) throws i0_2 {
            byte[] bytes = serialized.toByteArray();
            // An empty format throws i0_2, which the router reports as "Unexpected proto".
            if (bytes.length == 0) {
                throw new i0_2("empty format");
            }
            return new TestKey(bytes);
        }

        /**
         * Accepts every parsed format; the only length rule lives in validateKey.
         */
        @Override
        public void validateKeyFormat(c0_2 format) {
        }

        @Override
        public c0_2 createKey(c0_2 format) {
            // The key gets a copy of the format's bytes, so later changes to the format do not
            // reach it.
            return new TestKey(((TestKey) format).bytes.clone());
        }
    }

    @Test
    public void parametersAreBuiltFromKeySizeAndVariant() throws Exception {
        // Built from a plain Object the router yields KeyParameters; built from a Marker it yields
        // LegacyKeyParameters.
        MessageRouter builder = new MessageRouter(new Object());
        // Only the size is set; data is left as built, so it must already carry the DEFAULT
        // variant.
        builder.target = 32;
        KeyParameters parameters = builder.toParameters();
        assertEquals(32, parameters.keySize);
        assertSame(KeyVariant.DEFAULT, parameters.variant);
        MessageRouter legacy = new MessageRouter(new Marker());
        legacy.target = 16;
        LegacyKeyParameters legacyParameters = legacy.toLegacyParameters();
        assertEquals(16, legacyParameters.keySize);
        assertSame(LegacyKeyVariant.DEFAULT, legacyParameters.variant);
    }

    @Test
    public void parametersNeedKeySizeFirstThenVariant() {
        MessageRouter builder = new MessageRouter(new Object());
        // Clearing data removes the variant while the size is still unset, and the size error is
        // reported first.
        builder.data = null;
        assertEquals("Key size is not set", assertThrows(GeneralSecurityException.class, builder::toParameters).getMessage());
        builder.target = 32;
        // Once the size is set, the missing variant is reported next.
        assertEquals("Variant is not set", assertThrows(GeneralSecurityException.class, builder::toParameters).getMessage());
        MessageRouter legacy = new MessageRouter(new Marker());
        legacy.data = null;
        assertEquals("Key size is not set", assertThrows(GeneralSecurityException.class, legacy::toLegacyParameters).getMessage());
        legacy.target = 16;
        assertEquals("Variant is not set", assertThrows(GeneralSecurityException.class, legacy::toLegacyParameters).getMessage());
    }

    @Test
    public void primitiveIsMadeFromAValidatedKey() throws Exception {
        MessageRouter router = new MessageRouter(new TestManager(), String.class);
        // {3, 1, 2} passes validateKey and the String function reports its three bytes.
        assertEquals("cipher of 3 bytes", router.getPrimitive(new TestKey(new byte[] {3, 1, 2})));
        // {1} fails validateKey, so no primitive is made.
        assertThrows(GeneralSecurityException.class, () -> router.getPrimitive(new TestKey(new byte[] {1})));
    }

    @Test
    public void primitiveClassMustBeMadeByTheManagerAndVoidIsRefusedLater() {
        // Integer.class is not in the manager's map, so construction fails at once.
        assertThrows(IllegalArgumentException.class, () -> new MessageRouter(new TestManager(), Integer.class));
        // Void.class is accepted at construction, but getPrimitive with it throws
        // GeneralSecurityException.
        MessageRouter router = new MessageRouter(new TestManager(), Void.class);
        assertThrows(GeneralSecurityException.class, () -> router.getPrimitive(new TestKey(new byte[] {3, 1, 2})));
    }

    @Test
    public void keyRecordHoldsTypeUrlKeyBytesAndMaterialType() throws Exception {
        // {3, 7, 9} parses to a TestKey; the record gets the manager's type URL, the created key's
        // written bytes and SYMMETRIC.
        KeyRecord record = new MessageRouter(new TestManager(), String.class).toKeysetProto(new j_2(new byte[] {3, 7, 9}));
        assertEquals("type.test/TestKey", record.typeUrl);
        assertArrayEquals(new byte[] {3, 7, 9}, record.value.toByteArray());
        assertSame(MaterialType.SYMMETRIC, record.materialType);
    }

    @Test
    public void keyRecordRefusesUnparsableFormatsAndShortKeys() {
        MessageRouter router = new MessageRouter(new TestManager(), String.class);
        // The i0_2 from an empty format turns into a GeneralSecurityException with this message.
        GeneralSecurityException unparsable = assertThrows(GeneralSecurityException.class, () -> router.toKeysetProto(new j_2(new byte[0])));
        assertEquals("Unexpected proto", unparsable.getMessage());
        // {5, 1} passes validateKey but claims five bytes in c while writing two.
        assertThrows(IllegalStateException.class, () -> router.toKeysetProto(new j_2(new byte[] {5, 1})));
    }

    @Test
    public void registryKeepsTheFirstRegistrationAndHandsItOnThroughASnapshot() throws Exception {
        MessageRouter registry = new MessageRouter(15, null);
        ConstructorEntry first = new ConstructorEntry(TestKey.class, String.class);
        // Registering the same instance twice is accepted.
        registry.registerPrimitiveConstructor(first);
        registry.registerPrimitiveConstructor(first);
        // A new entry with the same class pair is refused, since entries compare by identity.
        assertThrows(GeneralSecurityException.class,
                () -> registry.registerPrimitiveConstructor(new ConstructorEntry(TestKey.class, String.class)));
        WrapperEntry wrapper = () -> String.class;
        registry.registerPrimitiveWrapper(wrapper);
        // Wrappers follow the same rule: the same instance again is accepted, a new one for
        // String.class is refused.
        registry.registerPrimitiveWrapper(wrapper);
        assertThrows(GeneralSecurityException.class, () -> registry.registerPrimitiveWrapper(() -> String.class));
        // A null wrapper is refused with NullPointerException.
        assertThrows(NullPointerException.class, () -> registry.registerPrimitiveWrapper(null));

        // Copies both maps as they stand now.
        RegistrySnapshot snapshot = new RegistrySnapshot(registry);
        assertSame(first, snapshot.constructors.values().iterator().next());
        assertSame(wrapper, snapshot.wrappers.get(String.class));
        // A later registration on the original router does not reach the snapshot.
        registry.registerPrimitiveConstructor(new ConstructorEntry(TestKey.class, Integer.class));
        assertEquals(1, snapshot.constructors.size());

        MessageRouter restored = new MessageRouter(snapshot);
        // A router rebuilt from the snapshot keeps its rules: the same instance is accepted and
        // new ones for a taken pair or class are refused.
        restored.registerPrimitiveConstructor(first);
        assertThrows(GeneralSecurityException.class,
                () -> restored.registerPrimitiveConstructor(new ConstructorEntry(TestKey.class, String.class)));
        assertThrows(GeneralSecurityException.class, () -> restored.registerPrimitiveWrapper(() -> String.class));
        // A new class pair is accepted, yet the snapshot still holds one constructor, so the
        // rebuilt router does not write into it.
        restored.registerPrimitiveConstructor(new ConstructorEntry(TestKey.class, Long.class));
        assertEquals(1, snapshot.constructors.size());
    }
}
