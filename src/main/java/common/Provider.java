/*
 * Declares an empty interface with no methods for types to implement.
 */
package common;

public interface Provider {
}
