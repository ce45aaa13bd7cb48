/*
 * Lists legacy key variants, of which DEFAULT is the only one.
 */
package legacyparams;

public enum LegacyKeyVariant {
    DEFAULT
}
