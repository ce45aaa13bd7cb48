/*
 * Splits making a key into three calls in order: parse serialized bytes into a format, validate
 * that format, then create a key from it. Parsing fails with i0_2; the other two fail with
 * GeneralSecurityException.
 */
package fragments;

import com.google.crypto.tink.shaded.protobuf.c0_2;
import com.google.crypto.tink.shaded.protobuf.i0_2;
import com.google.crypto.tink.shaded.protobuf.k_2;

import java.security.GeneralSecurityException;

/** Makes keys of one type from their serialized formats. */
public interface KeyFormatFactory {
    c0_2 parseKeyFormat(k_2 serialized) throws i0_2;

    void validateKeyFormat(c0_2 format) throws GeneralSecurityException;

    c0_2 createKey(c0_2 format) throws GeneralSecurityException;
}
