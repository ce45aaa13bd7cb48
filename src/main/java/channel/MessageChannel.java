/*
 * Pairs a channel name with the Codec that turns its messages into bytes and back; ChannelTest
 * sees the name in the log tag.
 */
package channel;

import messaging.Codec;

public class MessageChannel {
    public final String name;
    public final Codec codec;

    public MessageChannel(String name, Codec codec) {
        this.name = name;
        this.codec = codec;
    }
}
