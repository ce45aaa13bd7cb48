/*
 * Wraps the Android Context that the tests build views and fragments from.
 */
package platform;

import android.content.Context;

public class Host {
    public final Context context;

    public Host(Context context) {
        this.context = context;
    }
}
