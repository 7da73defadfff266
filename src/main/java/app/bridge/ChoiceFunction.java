/*
 * Maps its input by kind: kinds 0 and 2 return i_2.a, kind 1 turns a byte into hex for
 * UpdateManager's signature hashes, and any other kind draws a random int.
 */
package app.bridge;

import R2.i_2;

import c3.l_2;

public final class ChoiceFunction implements l_2 {
    public final int kind;

    public ChoiceFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object k(Object input) {
        int kind = this.kind;
        i_2 unit = i_2.a;
        switch (kind) {
            case 0:
                return unit;

            case 1:
                // One byte as two lowercase hex digits
                byte b = ((Byte) input).byteValue();
                // The mask keeps the sign out: byte -1 becomes 255 and formats as ff, where the
                // unmasked int would format as ffffffff.
                return String.format("%02x", b & 255);

            case 2:
                return unit;

            default:
                return f3.d_2.a.a().nextInt(2147418112) + 65536;
        }
    }
}
