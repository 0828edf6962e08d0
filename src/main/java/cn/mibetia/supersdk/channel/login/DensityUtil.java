/*
 * Scales a dp length by the display density into whole pixels.
 */
package cn.mibetia.supersdk.channel.login;

import android.content.Context;

/** dp to pixels for the screen's density, rounded. */
public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        // The 0.5 makes the cast round: 3 dp at density 1.5 is 4.5, and adding 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
