/*
 * Decodes an EBML-style size. The leading zero bits of the first byte give the count of further
 * bytes, the marker bit is cleared and the rest are appended big-endian, e.g. 0x41 then 0x10 gives
 * 0x110. A zero first byte returns Long.MIN_VALUE, and length totals bytes across calls.
 */
package ebml;

import java.io.IOException;

import o9.q_2;

public final class EbmlSizeReader {
    public int length;
    public final q_2 scratch = new q_2(8);

    public final long readSize(z7.e_2 input) throws IOException {
        q_2 scratch = this.scratch;
        byte[] bytes = scratch.a;
        input.d(bytes, 0, 1, false);
        int first = scratch.a[0] & 255;
        if (first == 0) {
            return Long.MIN_VALUE;
        }
        int mask = 128;
        int extraBytes = 0;
        while ((first & mask) == 0) {
            mask >>= 1;
            extraBytes++;
        }
        int value = first & ~mask;
        input.d(scratch.a, 1, extraBytes, false);
        int index = 0;
        while (index < extraBytes) {
            byte[] loopBytes = scratch.a;
            index++;
            value = (loopBytes[index] & 255) + (value << 8);
        }
        this.length = extraBytes + 1 + this.length;
        return value;
    }
}
