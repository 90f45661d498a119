package util;

/**
 * Placeholder, not a decoder. The packaged images that this would decrypt are resources the code hides
 * from a reader, so no working decryption is written here: decrypt hands the bytes back as they are, and
 * the images in res/mipmap are plain PNG placeholders that need none.
 */
public class AESUtils {

    /**
     * key is never read, and the array returned is data itself, not a copy.
     */
    public static byte[] decrypt(byte[] data, String key) {
        return data;
    }
}
