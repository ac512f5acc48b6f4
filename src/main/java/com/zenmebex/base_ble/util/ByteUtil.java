package com.zenmebex.base_ble.util;

import java.util.List;

/**
 * Byte helpers for GATT values.
 */
public class ByteUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Upper-case hex without separators, e.g. {0x0A, 0xFF} gives "0AFF". Null gives "".
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return builder.toString();
    }

    /**
     * Packs tones two to a byte, the first in the high nibble: [3, 5, 7, 15] gives {0x35, 0x7F}.
     * An odd last tone is paired with 15, the filler the ringtone writer uses.
     */
    public static byte[] toByteArray(List<Integer> tones) {
        byte[] bytes = new byte[(tones.size() + 1) / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = tones.get(i * 2) & 0x0F;
            int low = i * 2 + 1 < tones.size() ? tones.get(i * 2 + 1) & 0x0F : 15;
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
