/*
 * Holds a failure status so onTypefaceRequestFailed runs later on whatever thread executes the
 * task; HostTest expects status 3 to arrive unchanged.
 */
package tasks;

import app.bridge.MessageRouter;
import text.FontCallback;

/** Reports a failed font request to the callback, on the thread that runs it. */
public final class ErrorTask implements Runnable {
    private final FontCallback callback;
    private final int status;

    public ErrorTask(MessageRouter router, FontCallback callback, int status) {
        this.callback = callback;
        this.status = status;
    }

    @Override
    public void run() {
        callback.onTypefaceRequestFailed(status);
    }
}
