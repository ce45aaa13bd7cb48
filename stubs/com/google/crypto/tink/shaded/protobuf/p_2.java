// Stand-in for Tink's shaded protobuf runtime, which no served package has under this name:
// output over a byte array.
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

public class p_2 {
    private final byte[] buffer;
    // The limit and the position.
    public final int D;
    public int E;

    public p_2(byte[] buffer, int length) {
        this.buffer = buffer;
        this.D = length;
    }

    public void write(byte[] bytes) throws IOException {
        if (bytes.length > D - E) {
            throw new IOException("Out of space: " + bytes.length + " bytes, " + (D - E) + " left");
        }
        System.arraycopy(bytes, 0, buffer, E, bytes.length);
        E += bytes.length;
    }
}
