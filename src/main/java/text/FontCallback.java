/*
 * Receives a font request's outcome: a typeface on success or an integer reason on failure.
 */
package text;

import android.graphics.Typeface;

public interface FontCallback {
    void onTypefaceRetrieved(Typeface typeface);

    void onTypefaceRequestFailed(int reason);
}
