package cn.mibetia.supersdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * The SDK and the platform send each request on a thread of its own that answers through the main looper.
 * A test ends by letting those threads finish and their answers run, so none lands in the next test.
 */
public class BackgroundWork {
    public static void settle() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; busy() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean busy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String type = t.getClass().getName();
            if (t.isAlive() && (type.startsWith("cn.mibetia.") || type.startsWith("com.cw.") || type.startsWith("com.tencent.ysdk."))) {
                return true;
            }
        }
        return false;
    }
}
