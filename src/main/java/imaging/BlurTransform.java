/*
 * Blurs a bitmap for Glide with two box-blur passes: transform copies the pixels out, blurPass
 * averages rows into a buffer and then columns back into the array, and the result goes into a
 * pooled bitmap of the source's size. equals, hashCode and updateDiskCacheKey depend only on the
 * radius, so transforms with the same radius share cached results.
 */
package imaging;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs an image with a box blur of the given radius (two passes,
 * horizontal then vertical), for the blurred backdrops of the detail screens.
 */
public class BlurTransform extends BitmapTransformation {

    private static final String ID = "imaging.BlurTransform";

    private final int radius;

    public BlurTransform(int radius) {
        // Radii below 1 become 1, so BlurTransform(0) and BlurTransform(1) blur alike and share
        // cache keys.
        this.radius = Math.max(1, radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        blurPass(pixels, buffer, width, height, 1, width);
        // Swapping length and lines and passing step width walks columns: each pixel of column x
        // sits width apart from the next.
        blurPass(buffer, pixels, height, width, width, 1);
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel with its neighbours along one direction: lines of length `length`,
     * `step` apart inside a line, `lineStep` apart between lines.
     */
    private void blurPass(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                // Windows are cut at the line ends: with radius 2 the first pixel averages indices
                // 0 to 2, so n is 3 instead of 5.
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int j = from; j <= to; j++) {
                    int c = in[base + j * step];
                    // Alpha uses an unsigned shift so opaque pixels do not turn negative.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                int n = to - from + 1;
                // Each channel average is truncated by integer division and stays within 0 to 255.
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransform && ((BlurTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }
}
