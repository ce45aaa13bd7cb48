/*
 * Holds a key size and a LegacyKeyVariant, shaped like KeyParameters but a separate type.
 */
package legacyparams;

public class LegacyKeyParameters {
    public final int keySize;
    public final LegacyKeyVariant variant;

    public LegacyKeyParameters(int keySize, LegacyKeyVariant variant) {
        this.keySize = keySize;
        this.variant = variant;
    }
}
