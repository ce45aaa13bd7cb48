package replies;

import messaging.BinaryReply;

/** The callback that a binary message is answered through. */
public interface ReplyCallback extends BinaryReply {
}
