package codec;

/**
 * Hex text of bytes.
 */
public final class HexUtils {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexUtils() {
    }

    /**
     * Two lower-case hex digits per byte, e.g. {0x1f, 0xa0} gives "1fa0".
     *
     * @param bytes bytes
     * @return hex text
     */
    public static String encode(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0xf];
            chars[i * 2 + 1] = DIGITS[bytes[i] & 0xf];
        }
        return new String(chars);
    }
}
