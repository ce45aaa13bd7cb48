/*
 * Captures the callback and typeface at construction and calls onTypefaceRetrieved only when run.
 * The thread of delivery is therefore chosen by whoever runs or posts the task, not by whoever
 * builds it.
 */
package fonts;

import android.graphics.Typeface;

import app.bridge.MessageRouter;
import text.FontCallback;

/** Gives a retrieved typeface to the callback, on the thread that runs it. */
public final class ResultTask implements Runnable {
    private final FontCallback callback;
    private final Typeface typeface;

    public ResultTask(MessageRouter router, FontCallback callback, Typeface typeface, int status) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        callback.onTypefaceRetrieved(typeface);
    }
}
