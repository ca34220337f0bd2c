/*
 * Decodes a key message from protocol buffer wire format by hand, keeping only varint field 1 as
 * the version and length-delimited field 3 as the key bytes. parseFrom walks the bytes with a
 * one-element position array that readVarint moves forward, so both share one cursor; short or
 * malformed input throws zzgul.
 */
package app.core;

import com.google.android.gms.internal.ads.zzgul;

import okio.ByteString;

/**
 * The ChaCha20-Poly1305 key message: version (field 1) and key value (field 3). Other fields are
 * skipped.
 */
public final class ChaChaKeyProto {
    public final int version;
    public final ByteString keyValue;

    public ChaChaKeyProto(int version, ByteString keyValue) {
        this.version = version;
        this.keyValue = keyValue;
    }

    public int getVersion() {
        return version;
    }

    public ByteString getKeyValue() {
        return keyValue;
    }

    public static ChaChaKeyProto parseFrom(ByteString value, ProtoRegistry registry) throws zzgul {
        byte[] bytes = value.toByteArray();
        int[] position = {0};
        int version = 0;
        // A field that never appears leaves version 0 and empty key bytes; when field 3 repeats,
        // the last one wins.
        ByteString keyValue = ByteString.EMPTY;
        while (position[0] < bytes.length) {
            long tag = readVarint(bytes, position);
            // The low three bits of a tag give the wire type and the rest give the field number;
            // for example, tag 0x1A is field 3 with wire type 2.
            int wireType = (int) (tag & 7);
            if (wireType == 0) {
                long number = readVarint(bytes, position);
                if (tag >>> 3 == 1) {
                    version = (int) number;
                }
            } else if (wireType == 2) {
                long length = readVarint(bytes, position);
                // The declared length is checked against the bytes left before slicing, so a
                // length past the end throws instead of reading out of range.
                if (length < 0 || length > bytes.length - position[0]) {
                    throw new zzgul("Truncated message");
                }
                if (tag >>> 3 == 3) {
                    keyValue = ByteString.of(bytes, position[0], (int) length);
                }
                position[0] += (int) length;
            } else if (wireType == 5 || wireType == 1) {
                // Fixed 32-bit and 64-bit fields are skipped by their size, and running past the
                // end throws.
                position[0] += wireType == 5 ? 4 : 8;
                if (position[0] > bytes.length) {
                    throw new zzgul("Truncated message");
                }
            } else {
                // Group types 3 and 4 and the undefined types 6 and 7 end up here.
                throw new zzgul("Invalid wire type " + wireType);
            }
        }
        return new ChaChaKeyProto(version, keyValue);
    }

    public static long readVarint(byte[] bytes, int[] position) throws zzgul {
        long result = 0;
        // Each byte adds seven bits, lowest group first, and a set high bit means another byte
        // follows. For example, 0x96 0x01 gives 22 + (1 << 7) = 150; an eleventh byte throws.
        for (int shift = 0; shift < 64; shift += 7) {
            if (position[0] >= bytes.length) {
                throw new zzgul("Truncated message");
            }
            byte next = bytes[position[0]++];
            result |= (long) (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return result;
            }
        }
        throw new zzgul("Malformed varint");
    }
}
