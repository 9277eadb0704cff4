/*
 * Reads an EBML variable-length integer in two steps tracked by state. With state 0 the first byte
 * fixes the length from its highest set bit, e.g. 0x1A gives 4; state 1 then takes the remaining
 * bytes, and state returns to 0 after each value.
 */
package ebml;

import java.io.IOException;

public final class EbmlVarintReader {
    public static final long[] VARINT_MASKS = {128, 64, 32, 16, 8, 4, 2, 1};
    public int state;
    public final byte[] varintBuffer = new byte[8];
    public int varintLength;

    /**
     * Joins length bytes big-endian. With removeMarker the length bit is cleared, e.g. {0x40,
     * 0x05} with length 2 gives 0x0005 rather than 0x4005.
     */
    public static long assembleVarint(byte[] bytes, int length, boolean removeMarker) {
        long result = bytes[0] & 255L;
        if (removeMarker) {
            result &= ~VARINT_MASKS[length - 1];
        }
        for (int index = 1; index < length; index++) {
            result = (result << 8) | (bytes[index] & 255L);
        }
        return result;
    }

    public final long readVarint(z7.e_2 input, boolean allowEof, boolean removeMarker, int maxLength) throws IOException {
        int length;
        if (this.state == 0) {
            byte[] buffer = this.varintBuffer;
            if (!input.g(buffer, 0, 1, allowEof)) {
                return -1L;
            }
            int firstByte = buffer[0] & 255;
            int maskIndex = 0;
            while (true) {
                if (maskIndex >= 8) {
                    length = -1;
                    break;
                }
                if ((VARINT_MASKS[maskIndex] & firstByte) != 0) {
                    length = maskIndex + 1;
                    break;
                }
                maskIndex++;
            }
            this.varintLength = length;
            if (length == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            this.state = 1;
        }
        // A length above maxLength returns -2 and resets state. A false result from the first-byte
        // call returns -1, and a zero first byte throws.
        if (this.varintLength > maxLength) {
            this.state = 0;
            return -2L;
        }
        if (this.varintLength != 1) {
            input.g(this.varintBuffer, 1, this.varintLength - 1, false);
        }
        this.state = 0;
        return assembleVarint(this.varintBuffer, this.varintLength, removeMarker);
    }
}
