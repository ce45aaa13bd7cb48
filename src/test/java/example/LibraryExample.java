/*
 * Wires a MessageRouter around a MessageChannel that uses a UTF-8 string codec and a handler that
 * answers every message. It then abbreviates one long string and prints a master key once the
 * in-memory AndroidKeyStore provider is installed. Results go to standard out; nothing is
 * asserted.
 */
package example;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bridge.MessageRouter;
import app.text.TextAbbreviator;
import channel.MessageChannel;
import devicekeystore.AndroidKeyStoreProvider;
import messaging.Codec;

/** The library used once, as an app would, with Robolectric playing the device. */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() {
        // Messages travel as UTF-8 bytes, and encode casts to String, so any other message type
        // throws ClassCastException.
        Codec strings = new Codec() {
            @Override
            public ByteBuffer encode(Object message) {
                return StandardCharsets.UTF_8.encode((String) message);
            }

            @Override
            public Object decode(ByteBuffer message) {
                return StandardCharsets.UTF_8.decode(message).toString();
            }
        };
        MessageRouter channel = new MessageRouter(new MessageChannel("greetings", strings),
                (message, reply) -> reply.onReply("Hello, " + message + "!"));
        // The reply arrives as bytes, so the callback decodes it with the same codec before
        // printing "Hello, world!".
        channel.onMessage(strings.encode("world"), reply -> System.out.println("channel replied: " + strings.decode(reply)));

        // Eight copies of a 22-character sentence make 176 characters, more than the 124 kept, so
        // the output ends in "...".
        System.out.println("abbreviated: " + TextAbbreviator.abbreviate("All work and no play. ".repeat(8)));

        // Installed before the key is printed; without it the key would still print, but with
        // isKeyStoreBacked=false.
        Security.addProvider(new AndroidKeyStoreProvider());
        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder("app_master_key", KeyProperties.PURPOSE_ENCRYPT).build();
        System.out.println("master key: " + new MessageRouter(spec, "app_master_key"));
    }
}
