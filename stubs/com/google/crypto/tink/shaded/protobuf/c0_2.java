// Stand-in for Tink's shaded protobuf runtime, which no served package has under this name:
// a message that can be serialized.
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

public abstract class c0_2 extends b_2 {

    /** The serialized size. */
    public abstract int c(Object schema);

    /** Writes the message. */
    public abstract void g(p_2 output) throws IOException;

    /** The text for an IOException while serializing to target. */
    public String d(String target) {
        return "Serializing " + getClass().getName() + " to a " + target + " threw an IOException";
    }
}
