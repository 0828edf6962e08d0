package com.tencent.tmgp.com.cilugame.h3.android.ewan;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sdkserver.SdkServer;

/**
 * Start harness (not a test): mvn -B -q test -Dtest=DemoStart [-DSUPERSDK_CHANNEL=SuperThirdSdkOfWHEwan].
 * Starts the SDK server and platform stand-ins with the demo's app, starts MainActivity on that channel,
 * waits for init, prints the visible texts, writes target/sdk-demo.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DemoStart {
    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer(18600).addApp("YOUR_APP_ID_2", "YOUR_SIGN_KEY_2");
        cwserver.PlatformServer.shared().addApp("YOUR_APP_ID_2", server.unionKey("YOUR_APP_ID_2"));
        // The channel goes into the package's mutable application info before MainActivity is
        // built; without -DSUPERSDK_CHANNEL the value is "SuperThirdSdk".
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication()
                .getPackageName()).applicationInfo.metaData.putString("SUPERSDK_CHANNEL", System.getProperty("SUPERSDK_CHANNEL", "SuperThirdSdk"));
        server.start();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View login = main.findViewById(R.id.loginButton);
            // At most 500 passes, each idling the looper and sleeping 10 ms, so about 5 s of
            // sleep. If the button never shows, the loop ends silently and the harness still
            // prints and draws whatever state was reached.
            for (int i = 0; i < 500 && login.getVisibility() != View.VISIBLE; i++) {
                // Idling runs the tasks posted to the main thread, which is how results from
                // background work reach the views.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            View root = main.getWindow().getDecorView();
            print(root);
            // The bitmap takes the decor view's laid-out size; the class qualifiers make the
            // screen 360x640 dp at xhdpi's 2x, which is 720x1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // An ARGB_8888 bitmap starts fully transparent, so it is filled white first; areas the
            // views leave undrawn then come out white in the PNG.
            canvas.drawColor(Color.WHITE);
            root.draw(canvas);
            // The path is relative to the working directory.
            File png = new File("target/sdk-demo.png");
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("screen: " + png.getAbsolutePath());
        } finally {
            // The server is stopped even when building the activity or writing the file throws.
            server.stop();
        }
    }

    /**
     * Walks the tree depth-first. It stops at any view that isShown reports as not shown, which
     * skips whole hidden subtrees. Only non-empty TextViews print, and since Buttons are TextViews
     * their labels print too.
     */
    static void print(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("text: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
