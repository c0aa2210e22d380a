/*
 * Lists four error correction levels, each with a 2-bit value that differs from its declaration
 * order.
 */
package com.google.zxing.qrcode.decoder;

public enum ErrorCorrectionLevel {
    L(1),
    M(0),
    Q(3),
    H(2);
    
    /**
     * Covers 0 to 3, one value per level. ordinal() differs: L has ordinal 0 but bits 1.
     */
    private final int bits;

    static {
        // levels ordered by their bit values
        ErrorCorrectionLevel[] levelsByBits = {M, L, H, Q};
    }

    ErrorCorrectionLevel(int bits) {
        this.bits = bits;
    }

    public int getBits() {
        return this.bits;
    }
}
