/*
 * Receives the reply object that a handler produces for one message.
 */
package messaging;

public interface ReplyListener {
    void onReply(Object reply);
}
