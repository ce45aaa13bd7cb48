package resources;

public final class Styleable {
    // Framework ids in ascending order, android:theme (0x01010000) up to android:enabled
    // (0x0101000e): index 14, android:enabled, turns the EditText helper on or off.
    public static final int[] editTextAttrs = {
        0x01010000, 0x01010001, 0x01010002, 0x01010003, 0x01010004,
        0x01010005, 0x01010006, 0x01010007, 0x01010008, 0x01010009,
        0x0101000a, 0x0101000b, 0x0101000c, 0x0101000d, 0x0101000e
    };
}
