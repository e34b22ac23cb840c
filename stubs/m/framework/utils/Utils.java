// Stand-in for m.framework.utils.Utils of MobTools (Mob's utility jar, not served by any registry):
// only the screen width the app reads, taken from the display metrics.
package m.framework.utils;

import android.content.Context;

public class Utils {

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
