/*
 * Lists key variants, of which DEFAULT is the only one.
 */
package keyparams;

public enum KeyVariant {
    DEFAULT
}
