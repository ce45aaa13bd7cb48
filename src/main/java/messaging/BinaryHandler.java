/*
 * Takes a raw message buffer and answers it through the given callback.
 */
package messaging;

import java.nio.ByteBuffer;

import replies.ReplyCallback;

public interface BinaryHandler {
    void onMessage(ByteBuffer message, ReplyCallback callback);
}
