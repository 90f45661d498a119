/*
 * String helpers: a blank check that treats null and whitespace-only input as blank, and a UTF-8
 * URL encoder.
 */
package util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串工具
 */
public class StringUtils {

    //非 null 且不全是空白
    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }

    //按 UTF-8 进行 URL 编码
    public static String utf8Encode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only turns a checked exception into
            // an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
