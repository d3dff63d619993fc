/*
 * Null-tolerant string checks. Null counts as empty and fails both format checks, and
 * String.matches requires the whole string to fit the pattern.
 */
package iutils;

public class StringUtil {
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    public static boolean isEmpty(String s) {
        return !isNotEmpty(s);
    }

    /** 手机号：1 开头的 11 位数字 */
    public static boolean checkPhoneNum(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** 密码：6-20 位，不含空白 */
    public static boolean chenkPsw(String psw) {
        return psw != null && psw.matches("\\S{6,20}");
    }
}
