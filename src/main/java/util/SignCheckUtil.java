/*
 * Checks the app's signing certificate against an expected fingerprint. check takes the first
 * signature, hashes it with MD5 and formats the hash as colon-separated upper-case hex. It returns
 * true only on a case-insensitive match; a missing signature or any exception gives false.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 签名校验：应用签名证书的 MD5 指纹与预期值比较
 */
public class SignCheckUtil {
    private final Context context;
    private final String expected;

    public SignCheckUtil(Context context, String expected) {
        this.context = context;
        this.expected = expected;
    }

    public boolean check() {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return false;
            }
            // Only the first signature is compared; any further certificates are ignored.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder fingerprint = new StringBuilder();
            for (byte b : digest) {
                if (fingerprint.length() > 0) {
                    fingerprint.append(':');
                }
                // Example: the bytes 0x0A and 0xFF give 0A:FF; the 16 bytes of an MD5 hash give 47
                // characters.
                fingerprint.append(String.format("%02X", b));
            }
            return fingerprint.toString().equalsIgnoreCase(expected);
        } catch (Exception e) {
            return false;
        }
    }
}
