/*
 * Encodes a string as a PDF417 barcode in a BitMatrix. encode reads optional hints into a PDF417
 * encoder and picks a margin (default 30) and an error correction level (default 2). generate
 * builds the barcode logic, then rotates it if its orientation does not match the requested width
 * and height. It scales the barcode by the largest whole factor that fits. toBitMatrix copies the
 * modules into a margin-padded BitMatrix, filling it from the bottom row upward.
 */
package com.google.zxing.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.util.Map;

public final class PDF417Writer implements Writer {
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        int errorCorrectionLevel;
        int margin;
        // Any other format falls through to the IllegalArgumentException at the end.
        if (format == BarcodeFormat.PDF_417) {
            PDF417 pdf417 = new PDF417();
            if (hints != null) {
                if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
                    // Each hint is read through toString, so either a Boolean or a string such as
                    // "true" is accepted.
                    pdf417.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()).booleanValue());
                }
                if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                    // Compaction.valueOf throws IllegalArgumentException for a name that is not a
                    // Compaction constant.
                    pdf417.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
                }
                if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                    // This hint must be a Dimensions instance; any other type fails with
                    // ClassCastException.
                    Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
                    pdf417.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
                }
                // Integer.parseInt throws NumberFormatException if the margin or error correction
                // hint is not numeric.
                int marginHint = hints.containsKey(EncodeHintType.MARGIN) ? Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString()) : 30;
                errorCorrectionLevel = hints.containsKey(EncodeHintType.ERROR_CORRECTION) ? Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString()) : 2;
                margin = marginHint;
                if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                    pdf417.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
                }
            } else {
                errorCorrectionLevel = 2;
                margin = 30;
            }
            return generate(pdf417, contents, errorCorrectionLevel, width, height, margin);
        }
        throw new IllegalArgumentException("Can only encode PDF_417, but got ".concat(String.valueOf(format)));
    }

    private static BitMatrix generate(PDF417 pdf417, String contents, int errorCorrectionLevel, int width, int height, int margin) throws WriterException {
        pdf417.generateBarcodeLogic(contents, errorCorrectionLevel);
        // This matrix is scaled 1 horizontally and 4 vertically. It is used only to choose the
        // orientation and the integer scale.
        byte[][] scaledMatrix = pdf417.getBarcodeMatrix().getScaledMatrix(1, 4);
        byte[][] matrix = scaledMatrix;
        boolean rotated = false;
        // Rotate when the requested orientation differs from the barcode's orientation
        if ((height > width) != (scaledMatrix[0].length < scaledMatrix.length)) {
            matrix = rotate(scaledMatrix);
            rotated = true;
        }
        // The scale is the smaller of the two whole-number ratios. For example, width 400 over 100
        // columns gives 4 and height 100 over 40 rows gives 2, so the scale is 2.
        int scale = width / matrix[0].length;
        int scaleY = height / matrix.length;
        if (scale >= scaleY) {
            scale = scaleY;
        }
        if (scale > 1) {
            // The matrix is regenerated at scale by 4*scale (scale << 2) so modules stay sharp. It
            // is rotated again if the first pass was rotated.
            byte[][] rescaledMatrix = pdf417.getBarcodeMatrix().getScaledMatrix(scale, scale << 2);
            return toBitMatrix(rotated ? rotate(rescaledMatrix) : rescaledMatrix, margin);
        }
        return toBitMatrix(matrix, margin);
    }

    private static BitMatrix toBitMatrix(byte[][] matrix, int margin) {
        int doubleMargin = margin * 2;
        // Each side grows by twice the margin. clear() leaves every bit unset before the dark
        // modules are marked.
        BitMatrix bitMatrix = new BitMatrix(matrix[0].length + doubleMargin, matrix.length + doubleMargin);
        bitMatrix.clear();
        // Row 0 of the matrix is written at height - margin - 1, and later rows move upward, so
        // the image is flipped vertically.
        int y = (bitMatrix.getHeight() - margin) - 1;
        for (int row = 0; row < matrix.length; row++) {
            byte[] rowBytes = matrix[row];
            for (int x = 0; x < matrix[0].length; x++) {
                if (rowBytes[x] == 1) {
                    bitMatrix.set(x + margin, y);
                }
            }
            y--;
        }
        return bitMatrix;
    }

    private static byte[][] rotate(byte[][] matrix) {
        byte[][] rotated = (byte[][]) Array.newInstance(byte.class, matrix[0].length, matrix.length);
        for (int row = 0; row < matrix.length; row++) {
            // Cell (row, col) moves to (col, rows-1-row), which rotates the matrix 90 degrees
            // clockwise. A 2x3 matrix becomes 3x2.
            int inverseRow = (matrix.length - row) - 1;
            for (int col = 0; col < matrix[0].length; col++) {
                rotated[col][inverseRow] = matrix[row][col];
            }
        }
        return rotated;
    }
}
