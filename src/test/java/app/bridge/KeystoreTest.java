package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;
import java.security.Security;

import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devicekeystore.AndroidKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class KeystoreTest {

    @Test
    public void keystoreIsOpenedWhenTheDeviceHasOne() {
        // Security providers outlast a single test, so a provider added by the other test must be
        // removed before the throw below can be expected.
        Security.removeProvider("AndroidKeyStore");
        assertThrows(IllegalStateException.class, () -> new MessageRouter(13, null));
        // With no provider, the spec-based key still prints and reports false instead of throwing.
        assertEquals("MasterKey{keyAlias=master, isKeyStoreBacked=false}",
                new MessageRouter(new KeyGenParameterSpec.Builder("master", KeyProperties.PURPOSE_ENCRYPT).build(), "master").toString());
        Security.addProvider(new AndroidKeyStoreProvider());
        assertTrue(new MessageRouter(13, null).data instanceof KeyStore);
    }

    @Test
    public void masterKeyIsKeyStoreBackedOnceItsAliasIsHeld() throws Exception {
        // Security.addProvider ignores a second provider of the same name, so this also works if
        // the other test already installed one.
        Security.addProvider(new AndroidKeyStoreProvider());
        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder("backed", KeyProperties.PURPOSE_ENCRYPT).build();
        MessageRouter masterKey = new MessageRouter(spec, "backed");
        // The alias is not yet held, so the key is not backed.
        assertEquals("MasterKey{keyAlias=backed, isKeyStoreBacked=false}", masterKey.toString());
        KeyStore keyStore = (KeyStore) new MessageRouter(13, null).data;
        keyStore.setKeyEntry("backed", new SecretKeySpec(new byte[16], "AES"), null, null);
        // The same object now reports true, so toString looks the alias up on every call.
        assertEquals("MasterKey{keyAlias=backed, isKeyStoreBacked=true}", masterKey.toString());
    }
}
