// Stand-in for Tink's shaded protobuf runtime, which no served package has under this name:
// a message builder.
package com.google.crypto.tink.shaded.protobuf;

public class z_2 {
    // The message under construction.
    public final b_2 d;
    private boolean built;

    public z_2(b_2 message) {
        this.d = message;
    }

    /** Hands the message out; it takes no more writes. */
    public b_2 c() {
        built = true;
        return d;
    }

    /** Called before each write. */
    public void f() {
        if (built) {
            // Protobuf's builders copy the built message and carry on rather than throwing.
            throw new IllegalStateException("The message was already built");
        }
    }
}
