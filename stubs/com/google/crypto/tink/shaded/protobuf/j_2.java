// Stand-in for Tink's shaded protobuf runtime, which no served package has under this name:
// a byte string over a copied array.
package com.google.crypto.tink.shaded.protobuf;

public class j_2 extends k_2 {

    public j_2(byte[] bytes) {
        super(bytes);
    }
}
