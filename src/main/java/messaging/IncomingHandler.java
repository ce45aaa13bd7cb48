/*
 * Handles a decoded message and answers through a ReplyListener rather than by returning a value.
 */
package messaging;

public interface IncomingHandler {
    void handle(Object message, ReplyListener reply);
}
