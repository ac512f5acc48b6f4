package com.zenmebex.base_ble.util;

/**
 * Hex text to bytes.
 */
public class HexUtil {

    /**
     * "FF80" gives {0xFF, 0x80}. Each pair of hex digits is one byte; a trailing single digit is
     * dropped.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex string: " + hex);
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
