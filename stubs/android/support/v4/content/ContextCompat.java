// Stand-in for the Android support library's ContextCompat, which no registry here serves: the one
// member Klavus calls, handed on to the platform.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        // This always uses the platform call, unlike the library, which falls back to Resources
        // below API 23.
        return context.getColor(id);
    }
}
