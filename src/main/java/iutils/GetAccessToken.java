package iutils;

public class GetAccessToken {
    /** 不带 m/f/a 的 access_token */
    public static String getAccess() {
        return GetMD5.MD5(Command.app_id + Command.app_secret);
    }
}
