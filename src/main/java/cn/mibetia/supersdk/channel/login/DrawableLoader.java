/*
 * Opens an asset, decodes it into a bitmap and wraps it with the app's resources, turning every
 * read or decode failure into null.
 */
package cn.mibetia.supersdk.channel.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/** A picture from the app's assets as a Drawable, or null when it can't be read. */
public class DrawableLoader {
    public static Drawable getAssetDrawable(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for undecodable data, which also maps to null rather
                // than to an empty drawable.
                return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
            } finally {
                // Closed in the inner finally; an IOException thrown by close itself replaces the
                // return value and is caught below, which also yields null.
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
