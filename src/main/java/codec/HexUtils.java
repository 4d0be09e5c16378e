package codec;

/**
 * Hex text of bytes.
 */
public final class HexUtils {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexUtils() {
    }

    /**
     * Encodes bytes as lower-case hex, two digits a byte.
     *
     * @param bytes bytes
     * @return hex text
     */
    public static String encode(byte[] bytes) {
        // An empty array gives an empty string; the builder is sized to the exact length.
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask drops the sign bits of a negative byte: -89 (0xA7) gives 0xA, then 7, and
            // so "a7".
            hex.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
        }
        return hex.toString();
    }
}
