/*
 * Models one keyset entry whose public fields are filled through static setters, while newBuilder
 * wraps a fresh, empty record in z_2. Every field stays null until its setter runs, and setters
 * overwrite without any check.
 */
package proto;

import com.google.crypto.tink.shaded.protobuf.b_2;
import com.google.crypto.tink.shaded.protobuf.j_2;
import com.google.crypto.tink.shaded.protobuf.z_2;

/** A key as it goes into a keyset: its type URL, serialized value and material type. */
public final class KeyRecord extends b_2 {
    public String typeUrl;
    public j_2 value;
    public MaterialType materialType;

    public static z_2 newBuilder() {
        return new z_2(new KeyRecord());
    }

    public static void setTypeUrl(KeyRecord record, String typeUrl) {
        record.typeUrl = typeUrl;
    }

    public static void setValue(KeyRecord record, j_2 value) {
        record.value = value;
    }

    public static void setMaterialType(KeyRecord record, MaterialType materialType) {
        record.materialType = materialType;
    }
}
