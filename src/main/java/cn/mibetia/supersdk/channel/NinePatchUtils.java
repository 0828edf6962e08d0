/*
 * Decodes an asset file into a bitmap and never returns null: a file it can't read or decode ends
 * in an exception.
 */
package cn.mibetia.supersdk.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/** Pictures of the app's assets. */
public class NinePatchUtils {
    /** The asset's picture; throws when it can't be read. */
    public static Bitmap readFromAsset(Context context, String fileName) throws Exception {
        InputStream in = context.getAssets().open(fileName);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                // decodeStream returns null instead of throwing on data it cannot decode, so that
                // case is turned into an error here.
                throw new java.io.IOException("not a picture: " + fileName);
            }
            return bitmap;
        } finally {
            // The stream is closed in finally, so it is released both on return and on throw.
            in.close();
        }
    }
}
