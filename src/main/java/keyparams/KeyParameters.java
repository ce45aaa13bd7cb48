/*
 * Bundles a key size with its variant as one immutable parameter value.
 */
package keyparams;

public class KeyParameters {
    public final int keySize;
    public final KeyVariant variant;

    public KeyParameters(int keySize, KeyVariant variant) {
        this.keySize = keySize;
        this.variant = variant;
    }
}
