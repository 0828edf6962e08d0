/*
 * Looks up one manifest meta-data entry of the running package and turns it into text, so numeric
 * and boolean entries come back as strings too.
 */
package cn.mibetia.supersdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Reads the app's settings: the application's meta-data in the manifest. */
public class ManifestInfo {
    /** The meta-data value as text, or null when the key is absent. */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // metaData is null when the manifest declares no meta-data at all, so it is checked
            // before the lookup.
            Object value = meta == null ? null : meta.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is treated the same as a missing key.
            return null;
        }
    }
}
