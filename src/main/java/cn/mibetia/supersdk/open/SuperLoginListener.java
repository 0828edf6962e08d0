/*
 * One listener serves both flows: SuperThirdSdk keeps the listener from login, and switchAccount
 * does not replace it.
 */
package cn.mibetia.supersdk.open;

/** Answers of login and switch account. */
public interface SuperLoginListener {
    void onLoginSuccess(SuperLogin login);

    void onLoginFail(String msg);

    void onLoginCancel();

    void onSwitchAccountSuccess(SuperLogin login);

    void onNoticeGameToSwitchAccount();
}
