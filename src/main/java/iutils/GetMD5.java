/*
 * Returns the MD5 digest of a string as lowercase hex. Each byte is masked to 0–255, and values
 * below 16 get a leading 0, so a 16-byte digest always becomes 32 characters. Empty or null input
 * returns an empty string.
 */
package iutils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GetMD5 {
	private static StringBuffer SBuffer;
	public static String MD5(String plainText){
		SBuffer = new StringBuffer();
		if (!TextUtils.isEmpty(plainText)) {
			try {
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				// The text is encoded with the platform default charset, so the digest depends on
				// that encoding for non-ASCII input.
				byte[] bs = messageDigest.digest(plainText.getBytes());
				for (int i = 0; i < bs.length; i++) {
					int a = bs[i] & 0xFF;
					if(a<16){
						SBuffer.append(0);
					}
					SBuffer.append(Integer.toHexString(a));
				}
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return SBuffer.toString();
	}
}
