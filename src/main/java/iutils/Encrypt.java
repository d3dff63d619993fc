/*
 * Thin hashing helpers that delegate to GetMD5. getString appends the app secret after m, f and a,
 * so the argument order changes the hash.
 */
package iutils;

import java.util.HashMap;

public class Encrypt {
    /** access_token：m + f + a + app_secret 的 MD5 */
    public static String getString(String m, String f, String a) {
        return GetMD5.MD5(m + f + a + Command.app_secret);
    }

    public static String MD5(String text) {
        return GetMD5.MD5(text);
    }

    public static String encodemd5(String text) {
        return GetMD5.MD5(text);
    }

    public static void setMap(HashMap<String, String> map, String m, String f, String a) {
        Futil.AddHashMap(map, m, f, a);
    }
}
