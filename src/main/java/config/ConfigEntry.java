/*
 * Holds one configuration's generation number, fixed at construction.
 */
package config;

public class ConfigEntry {
    public final int generation;

    public ConfigEntry(int generation) {
        this.generation = generation;
    }
}
