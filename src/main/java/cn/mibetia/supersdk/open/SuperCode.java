/*
 * Maps numeric result codes to fixed messages for the user.
 */
package cn.mibetia.supersdk.open;

/** Texts of the SDK's result codes. */
public class SuperCode {
    public static String getReason(int code) {
        switch (code) {
            case 115:
                return "登录失败";
            case 1000:
                return "服务器没有返回数据";
            case 2000:
                return "网络不可用";
            case 2001:
                return "网络请求失败";
            case 2002:
                return "数据解析失败";
            default:
                // Any other code gives a generic message with the number appended; for example, 42
                // yields text ending in (42).
                return "未知错误(" + code + ")";
        }
    }
}
