// Stand-in for Tink's shaded protobuf runtime, which no served package has under this name:
// a message that can't be parsed.
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

public class i0_2 extends IOException {

    public i0_2(String message) {
        super(message);
    }
}
