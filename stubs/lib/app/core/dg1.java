// Stands in for the ads SDK's copy of the player's (obfuscated) parsable byte array: data a, read position b, big-endian reads.
package app.core;

public final class dg1 {
    public byte[] a;
    public int b;

    public dg1(byte[] data) {
        this.a = data;
    }

    /** Sets the read position. */
    public void g(int position) {
        this.b = position;
    }

    /** Bytes left to read. */
    public int j() {
        return a.length - b;
    }

    /** Reads an unsigned 24-bit value. */
    public int l() {
        return (q() << 16) | (q() << 8) | q();
    }

    /** Reads an unsigned byte. */
    public int q() {
        return a[b++] & 0xFF;
    }

    /** Reads an unsigned 16-bit value. */
    public int t() {
        return (q() << 8) | q();
    }

    /** Reads an unsigned 32-bit value. */
    public long x() {
        return ((long) t() << 16) | t();
    }

    /** Reads a value written in UTF-8's variable-length form (up to 7 bytes); throws NumberFormatException if malformed. */
    public long z() {
        int first = a[b] & 0xFF;
        int length = 0;
        for (int bit = 7; bit >= 0 && (first & (1 << bit)) != 0; bit--) {
            length++;
        }
        if (length == 1 || length > 7) {
            throw new NumberFormatException("Invalid UTF-8 sequence first byte: " + first);
        }
        if (length == 0) {
            b++;
            return first;
        }
        long value = first & (0xFF >> (length + 1));
        for (int index = 1; index < length; index++) {
            int next = a[b + index] & 0xFF;
            if ((next & 0xC0) != 0x80) {
                throw new NumberFormatException("Invalid UTF-8 sequence continuation byte: " + next);
            }
            value = (value << 6) | (next & 0x3F);
        }
        b += length;
        return value;
    }
}
