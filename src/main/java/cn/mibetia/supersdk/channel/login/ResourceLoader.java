/*
 * Looks up layout and view IDs by resource name at runtime and stores them in static int fields of
 * nested holder classes, so other code can read login screen IDs without compile-time R constants.
 * loadResourceIds must run once with a Context before any of those fields are read; until then
 * each field reads 0. Resources.getIdentifier returns 0 for a name that does not exist, so a
 * missing resource shows up as a 0 field rather than as an exception.
 */
package cn.mibetia.supersdk.channel.login;

import android.content.Context;
import android.content.res.Resources;

public class ResourceLoader {
    /**
     * Names are resolved against context.getPackageName(), so they are looked up in the app's own
     * package; calling again simply overwrites every field with fresh lookups.
     */
    public static void loadResourceIds(Context context) {
        Resources localResources = context.getResources();
        String pkg = context.getPackageName();
        LayoutIds.loginLayoutId = localResources.getIdentifier("ewan_supersdk_login_activity", "layout", pkg);
        LoginIds.usernameEtId = localResources.getIdentifier("ewan_supersdk_activity_login_username_et", "id", pkg);
        LoginIds.pwdEtId = localResources.getIdentifier("ewan_supersdk_activity_login_pwd_et", "id", pkg);
        LoginIds.leftBtnId = localResources.getIdentifier("ewan_supersdk_activity_login_left_btn", "id", pkg);
        LoginIds.centerBtnId = localResources.getIdentifier("ewan_supersdk_activity_login_center_btn", "id", pkg);
        LoginIds.rightBtnId = localResources.getIdentifier("ewan_supersdk_activity_login_right_btn", "id", pkg);
        LoginIds.bottomLogoIvId = localResources.getIdentifier("ewan_supersdk_activity_login_bottom_logo_iv", "id", pkg);
        LoginIds.switchAccountBtnId = localResources.getIdentifier("button_switchaccount", "id", pkg);
        LoginIds.sdkVersionId = localResources.getIdentifier("ewan_supersdk_activity_sdkversion", "id", pkg);
    }

    /**
     * ColorIds, DrawableIds, StringIds and StyleIds declare no fields, and loadResourceIds fills
     * only LoginIds and LayoutIds.
     */
    public static final class ColorIds {}

    public static final class DrawableIds {}

    public static final class LoginIds {
        public static int bottomLogoIvId;
        public static int centerBtnId;
        public static int leftBtnId;
        public static int pwdEtId;
        public static int rightBtnId;
        public static int usernameEtId;
        public static int switchAccountBtnId;
        public static int sdkVersionId;
    }

    public static final class LayoutIds {
        public static int loginLayoutId;
    }

    public static final class StringIds {}

    public static final class StyleIds {}
}
