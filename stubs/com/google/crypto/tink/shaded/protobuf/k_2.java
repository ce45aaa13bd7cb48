// Stand-in for Tink's shaded protobuf runtime, which no served package has under this name:
// an immutable byte string.
package com.google.crypto.tink.shaded.protobuf;

public abstract class k_2 {
    private final byte[] bytes;

    protected k_2(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }
}
