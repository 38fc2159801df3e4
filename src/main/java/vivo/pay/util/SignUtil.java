/*
 * Produces the lowercase hex MD5 signature for pre-order parameters; sign() hashes the key on its
 * own first, then hashes the joined parameter string that ends in that hash.
 */
package vivo.pay.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 预下单签名  MD5
 */
public class SignUtil {

    /**
     * 非空参数(不含signature signMethod)按名称排序 name=value 用&连接  再拼上 &md5(key)  取md5
     */
    public static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts names by String.compareTo, so uppercase names come before lowercase ones;
        // a null name would throw here.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            // For {appId=1, extInfo="", signature=old} only "appId=1&" is kept, so the string
            // hashed is "appId=1&" followed by md5(key).
            if (value == null || value.isEmpty() || "signature".equals(name) || "signMethod".equals(name)) {
                continue;
            }
            sb.append(name).append('=').append(value).append('&');
        }
        sb.append(md5(key));
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits with its leading zero kept (byte -1
                // gives "ff", byte 10 gives "0a"), so the result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
