/*
 * Computes the SHA-1 of a string's UTF-8 bytes as 40 lowercase hex characters; safeSha1 falls back
 * to returning the input itself when hashing throws.
 */
package app.util.crypto;

import java.security.MessageDigest;
import java.util.Locale;

public class Sha1Hash {
    public final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String sha1Hex(String src) {
        try {
            MessageDigest sha1Digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = src.getBytes("UTF-8");
            sha1Digest.update(bytes, 0, bytes.length);
            byte[] digest = sha1Digest.digest();
            char[] hex = new char[2 * digest.length];
            for (int i = 0; i < digest.length; ++i) {
                // Each byte gives two characters, high nibble first: 0xA7 is 167, 167 >>> 4 = 10
                // gives A, and 167 & 15 = 7 gives 7, lowercased later to "a7".
                int bintmp = digest[i] & 0xFF;
                hex[2 * i] = HEX_DIGITS[bintmp >>> 4];
                hex[2 * i + 1] = HEX_DIGITS[bintmp & 0x0F];
            }
            return new String(hex).toLowerCase(Locale.US);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static String safeSha1(String src) {
        String result;
        try {
            result = sha1Hex(src);
        } catch (Exception e) {
            // Checked exceptions rethrown through sneakyThrow land here too, as does the
            // NullPointerException from a null input, which then returns null.
            result = src;
        }
        return result;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
