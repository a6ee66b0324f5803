// Stand-in for the Tencent Weibo SDK's MD5 helper (not served by any registry): MD5 of the UTF-8 text as lowercase hex.
package com.tencent.weibo.sdk.android.component.sso.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Tools {
    private MD5Tools() {
    }

    /** Returns the lowercase hex MD5 of the UTF-8 bytes of text, or null when text is null. */
    public static String toMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
