/*
 * Lists the kinds of key material a manager reports; the test manager in KeysTest reports
 * SYMMETRIC.
 */
package proto;

public enum MaterialType {
    SYMMETRIC,
    ASYMMETRIC_PRIVATE,
    ASYMMETRIC_PUBLIC,
    REMOTE
}
