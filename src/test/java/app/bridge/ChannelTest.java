/*
 * Tests MessageRouter in its channel and settings roles. A decoded message reaches the handler and
 * its reply is encoded with the channel's codec; a throwing handler yields a null reply and one
 * log line; acknowledging a configuration removes only that entry from the holder's queue;
 * argument lookup works on null, Map and JSONObject data.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import channel.MessageChannel;
import config.ConfigEntry;
import messaging.Codec;
import support.StateHolder;

/**
 * Robolectric's ShadowLog records android.util.Log calls, so log lines can be counted per tag.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private static final Codec STRINGS = new Codec() {
        @Override
        public ByteBuffer encode(Object message) {
            return ByteBuffer.wrap(((String) message).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public Object decode(ByteBuffer message) {
            // Decoding reads from the buffer's position and advances it, so a buffer decodes only
            // once.
            return StandardCharsets.UTF_8.decode(message).toString();
        }
    };

    private static ByteBuffer send(MessageRouter router, String message) {
        // Starts with an empty buffer, not null, so a null result proves the router replied with
        // null rather than not at all.
        AtomicReference<ByteBuffer> reply = new AtomicReference<>(ByteBuffer.allocate(0));
        // The value is read right after this call, so the router must answer synchronously for the
        // tests to see it.
        router.onMessage(STRINGS.encode(message), reply::set);
        return reply.get();
    }

    @Test
    public void messageIsAnsweredThroughTheChannelCodec() {
        // The handler receives the decoded string and replies with an object that the router
        // encodes through the same codec.
        MessageRouter router = new MessageRouter(new MessageChannel("greetings", STRINGS),
                (message, reply) -> reply.onReply("hello " + message));
        assertEquals("hello world", STRINGS.decode(send(router, "world")));
    }

    @Test
    public void throwingHandlerIsLoggedAndAnsweredWithNull() {
        MessageRouter router = new MessageRouter(new MessageChannel("greetings", STRINGS), (message, reply) -> {
            throw new IllegalStateException("broken");
        });
        // The exception does not escape onMessage: the answer is null and one line is logged under
        // a tag built from the channel name.
        assertNull(send(router, "world"));
        assertEquals(1, ShadowLog.getLogsForTag("BasicMessageChannel#greetings").size());
    }

    @Test
    public void acknowledgementRemovesItsEntryAndLogsWhileOthersWait() {
        StateHolder holder = new StateHolder();
        ConfigEntry first = new ConfigEntry(1);
        ConfigEntry second = new ConfigEntry(2);
        holder.queue.add(first);
        holder.queue.add(second);
        // Acknowledging the first of two waiting entries removes just that entry, leaves the
        // second, and logs once.
        new MessageRouter(first, 18, holder).onReply(null);
        assertEquals(1, holder.queue.size());
        assertTrue(holder.queue.contains(second));
        assertEquals(1, ShadowLog.getLogsForTag("SettingsChannel").size());
        // Acknowledging the last waiting entry empties the queue and adds no log line.
        new MessageRouter(second, 18, holder).onReply(null);
        assertTrue(holder.queue.isEmpty());
        assertEquals(1, ShadowLog.getLogsForTag("SettingsChannel").size());
    }

    @Test
    public void argumentsAreReadFromNullMapOrJsonData() throws Exception {
        // Null data gives null for any name instead of throwing.
        assertNull(new MessageRouter("call", 0, null).getValue("size"));
        MessageRouter map = new MessageRouter("call", 0, Map.of("size", 3));
        assertEquals(3, map.getValue("size"));
        // A missing key gives null for both Map and JSONObject data.
        assertNull(map.getValue("color"));
        MessageRouter json = new MessageRouter("call", 0, new JSONObject("{\"size\": 4}"));
        assertEquals(4, json.getValue("size"));
        assertNull(json.getValue("color"));
        // Data of any other type, here a String, fails with ClassCastException.
        assertThrows(ClassCastException.class, () -> new MessageRouter("call", 0, "size=3").getValue("size"));
    }
}
