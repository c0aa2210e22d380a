/*
 * Maps a value linearly from the data range onto the normalized range, truncating the result to
 * int.
 */
package com.quaterex.investing.utilities.misc;

public class RangeNormalization {

    private double dataHigh;
    private double dataLow;
    private double normalizedHigh;
    private double normalizedLow;

    public RangeNormalization(double dataHigh, double dataLow, double normalizedHigh, double normalizedLow) {
        this.dataHigh = dataHigh;
        this.dataLow = dataLow;
        this.normalizedHigh = normalizedHigh;
        this.normalizedLow = normalizedLow;
    }

    public int normalize(double value) {
        // With data 0..100 mapped onto 0..255, a value of 50 gives 0.5 × 255 = 127.5, which
        // truncates to 127.
        return (int) (((value - dataLow) / (dataHigh - dataLow)) * (normalizedHigh - normalizedLow) + normalizedLow);
    }
}
