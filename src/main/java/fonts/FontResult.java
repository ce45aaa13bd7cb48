/*
 * Carries the outcome of a font request, the typeface when there is one and a status code, as one
 * immutable value.
 */
package fonts;

import android.graphics.Typeface;

public class FontResult {
    public final Typeface typeface;
    // 0 means the typeface was retrieved; any other value is the failure reason.
    public final int status;

    public FontResult(Typeface typeface, int status) {
        this.typeface = typeface;
        this.status = status;
    }
}
