/*
 * Turns a string into a PDF417 barcode as a ZXing BitMatrix. encode checks the format and reads
 * optional hints into a PDF417 encoder, a margin (default 30) and an error-correction level
 * (default 2), then calls encodeLowLevel. That method generates the barcode, rotates it when the
 * requested box's orientation differs from the barcode's, picks the largest whole scale that fits,
 * and passes the module grid to buildMatrix, which copies it into a bit matrix with a quiet zone.
 */
package barcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;
import java.util.Map;

public final class Pdf417Writer implements Writer {

   // Copies the 0/1 module grid into a cleared bit matrix with a quiet zone of the given margin.
   private static BitMatrix buildMatrix(byte[][] input, int margin) {
       int width = input[0].length + 2 * margin;
       int height = input.length + 2 * margin;
       BitMatrix output = new BitMatrix(width, height);
       output.clear();

       for(int row = 0; row < input.length; ++row) {
           byte[] rowData = input[row];
           // Rows go in bottom up: with two input rows and margin 1, height is 4, so row 0 lands
           // at y = 2 and row 1 at y = 1.
           int y = output.getHeight() - margin - row - 1;

           for(int col = 0; col < input[0].length; ++col) {
               if(rowData[col] == 1) {
                   output.set(col + margin, y);
               }
           }
       }

       return output;
   }

   private static BitMatrix encodeLowLevel(PDF417 in,
                                     String contents,
                                     int errorCorrectionLevel,
                                     int width,
                                     int height,
                                     int margin) {
       in.generateBarcodeLogic(contents, errorCorrectionLevel);
       byte[][] originalScale = in.getBarcodeMatrix().getScaledMatrix(1, 4);
       boolean rotated = false;
       // Rotate when the requested orientation differs from the barcode's natural orientation
       if(height > width^originalScale[0].length < originalScale.length) {
           originalScale = rotate(originalScale);
           rotated = true;
       }

       // Integer division against the possibly rotated grid; the smaller factor wins so the
       // barcode fits both ways. Continuing the example, 200/40 = 5 and 400/100 = 4 give scale 4.
       // The margin is not subtracted from width and height first.
       int scaleX = width / originalScale[0].length;
       int scaleY = height / originalScale.length;
       int scale;
       if(scaleX < scaleY) {
           scale = scaleX;
       } else {
           scale = scaleY;
       }

       if(scale > 1) {
           // Regenerated at the chosen scale with the one-to-four ratio kept (4 wide, 16 tall for
           // scale 4); it comes back unrotated, so it is rotated again.
           byte[][] scaledMatrix = in.getBarcodeMatrix().getScaledMatrix(scale, scale << 2);
           if(rotated) {
               scaledMatrix = rotate(scaledMatrix);
           }

           return buildMatrix(scaledMatrix, margin);
       } else {
           // A scale of 0 or 1 keeps the unscaled grid, so the output size then follows the
           // barcode rather than width and height.
           return buildMatrix(originalScale, margin);
       }
   }

    // Rotates the matrix by 90 degrees.
    private static byte[][] rotate(byte[][] array) {
        // Row ii becomes column (rows − ii − 1), a clockwise turn; a 2-row by 3-column input gives
        // 3 rows by 2 columns.
        byte[][] temp = new byte[array[0].length][array.length];

        for(int ii = 0; ii < array.length; ++ii) {
            int inverseii = array.length - ii - 1;

            for(int jj = 0; jj < array[0].length; ++jj) {
                temp[jj][inverseii] = array[ii][jj];
            }
        }

        return temp;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map map) {
        if(format != BarcodeFormat.PDF_417) {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        } else {
            PDF417 encoder = new PDF417();
            int margin = 30;
            int errorCorrectionLevel = 2;

            // Hint values are read through toString, so typed objects or strings both work; a
            // non-numeric margin or level makes parseInt throw NumberFormatException, and an
            // unknown charset name makes Charset.forName throw.
            if(map != null) {
                if(map.containsKey(EncodeHintType.PDF417_COMPACT)) {
                    encoder.setCompact(Boolean.valueOf(map.get(EncodeHintType.PDF417_COMPACT).toString()));
                }

                if(map.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                    encoder.setCompaction(Compaction.valueOf(map.get(EncodeHintType.PDF417_COMPACTION).toString()));
                }

                if(map.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                    // This hint must be a Dimensions object; its values go to setDimensions in the
                    // order maxCols, minCols, maxRows, minRows.
                    Dimensions dimensions = (Dimensions) map.get(EncodeHintType.PDF417_DIMENSIONS);
                    encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
                }

                if(map.containsKey(EncodeHintType.MARGIN)) {
                    margin = Integer.parseInt(map.get(EncodeHintType.MARGIN).toString());
                }

                if(map.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                    errorCorrectionLevel = Integer.parseInt(map.get(EncodeHintType.ERROR_CORRECTION).toString());
                }

                if(map.containsKey(EncodeHintType.CHARACTER_SET)) {
                    encoder.setEncoding(Charset.forName(map.get(EncodeHintType.CHARACTER_SET).toString()));
                }
            }

            return encodeLowLevel(encoder, contents, errorCorrectionLevel, width, height, margin);

    }
}
}
