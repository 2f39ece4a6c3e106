/*
 * Computes lowercase hex MD5 digests, and derives login and trade password hashes by appending a
 * fixed suffix to the password before hashing.
 */
package com.talvitia.sududa.net;

import java.security.MessageDigest;

public final class Md5Util {
    /*
    * 加盐MD5
    */
    public static String loginPasswordHash(String password) {
        // String.valueOf turns a null password into "null"; the empty charset selects the platform
        // default encoding.
        return md5Hex(new StringBuilder(String.valueOf(password)).append("SALT_PLACEHOLDER_A").toString(), "").toLowerCase();
    }
    /*
     * 加盐MD5
    */
    public static String tradePasswordHash(String password) {
        return md5Hex(new StringBuilder(String.valueOf(password)).append("SALT_PLACEHOLDER_B").toString(), "").toLowerCase();
    }

    public static String md5Hex(String text, String charsetName) {

        StringBuffer buffer = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // An unknown charset throws inside the try, and the result is then an empty string.
            if ((charsetName == null) || ("".equals(charsetName)))
                messageDigest.update(text.getBytes());
            else
                messageDigest.update(text.getBytes(charsetName));
            byte[] digestBytes = messageDigest.digest();

            // Each byte is masked to 0..255 and padded to two hex digits, e.g. 0x0A becomes "0a",
            // for 32 characters in all.
            for (int i = 0; i < digestBytes.length; i++)
                if (Integer.toHexString(0xFF & digestBytes[i]).length() == 1)
                    buffer.append("0").append(Integer.toHexString(0xFF & digestBytes[i]));
                else
                    buffer.append(Integer.toHexString(0xFF & digestBytes[i]));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffer.toString().toLowerCase();
    }
}
