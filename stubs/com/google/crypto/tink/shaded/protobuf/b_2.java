// Stand-in for Tink's shaded protobuf runtime, which no served package has under this name:
// the abstract base of every message.
package com.google.crypto.tink.shaded.protobuf;

public abstract class b_2 {
}
