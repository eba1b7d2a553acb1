package com.ralvero.common.utils;

import android.support.annotation.NonNull;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 decryption of the data fields the server encrypts.
 */
public class CryptoUtil {

    /**
     * 解密
     *
     * @param encryKey 待解密密码（16位）
     * @return 返回原始数据或null
     */
    public static String decrypt(String base64Str, @NonNull String encryKey) {

        // Returns null when the key is not exactly 16 characters, when the input is not valid
        // Base64, or when decryption or padding fails.
        try {
            if (null == encryKey) {
                System.out.print("Key为空null");
                return null;
            }
            if (encryKey.length() != 16) {
                System.out.print("Key长度不是16位");
                return null;
            }
            // The key's 16 ASCII bytes give an AES-128 key.
            byte[] raw = encryKey.getBytes(StandardCharsets.US_ASCII);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//算法/模式/补码方式

            StringBuffer sb = new StringBuffer(encryKey);
            sb = sb.reverse();
            String reversekey = sb.toString();
            // The IV is the key's characters in reverse order, turned into bytes with the platform
            // default charset.
            IvParameterSpec iv = new IvParameterSpec(reversekey.getBytes());

            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            //base64 解码
            byte[] encrypted1 = Base64.decode(base64Str, Base64.DEFAULT);
            try {
                byte[] original = cipher.doFinal(encrypted1);
                // The plaintext bytes are read with the platform default charset.
                String originalString = new String(original);
                return originalString;
            } catch (Exception e) {
                // A wrong key or damaged data usually ends here as a padding error.
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
