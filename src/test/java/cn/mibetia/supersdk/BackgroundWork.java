/*
 * Test helper that waits for SDK and platform worker threads and then drains the main looper.
 * Tests call settle in teardown, so answers posted late still run before the next test starts.
 */
package cn.mibetia.supersdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * The SDK and the platform send each request on a thread of its own that answers through the main looper.
 * A test ends by letting those threads finish and their answers run, so none lands in the next test.
 * A thread that went on to loop on a looper of its own is done with its request.
 */
public class BackgroundWork {
    public static void settle() throws InterruptedException {
        // Polls every 10 ms for at most 10 seconds. When time runs out it still idles the looper
        // instead of failing.
        for (long end = System.currentTimeMillis() + 10000; busy() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        // Runs the answers that the finished threads posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean busy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            // Matching is by the thread object's class, so only Thread subclasses declared in
            // these packages count. OAuthClient's anonymous thread, for example, has a class name
            // under com.cw. and is caught, but a plain Thread running a Runnable is not.
            String type = e.getKey().getClass().getName();
            // A stack that contains Looper.loop means the thread is waiting on its own looper, and
            // it counts as done.
            if (e.getKey().isAlive() && (type.startsWith("cn.mibetia.") || type.startsWith("com.cw.") || type.startsWith("com.tencent.ysdk."))
                    && !java.util.Arrays.toString(e.getValue()).contains("android.os.Looper.loop")) {
                return true;
            }
        }
        return false;
    }
}
