/*
 * SuperThirdSdk only ever calls onGamePopExitDialog.
 */
package cn.mibetia.supersdk.open;

/** Answer of SuperPlatform.logout: the game exits at once, or shows its own exit dialog. */
public interface SuperLogoutListener {
    void onGameExit();

    void onGamePopExitDialog();
}
