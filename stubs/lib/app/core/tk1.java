// Stands in for the ads SDK's copy of the player's (obfuscated) util class: the CRC-8 table (polynomial 0x07) it holds.
package app.core;

public final class tk1 {
    public static final int[] l = new int[256];

    static {
        for (int index = 0; index < 256; index++) {
            int crc = index;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
            l[index] = crc;
        }
    }
}
