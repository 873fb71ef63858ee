package app.base.common.graphics;

/**
 * Color arithmetic.
 */
public class ColorUtils {

    /**
     * The color between two ARGB colors: ratio 0 (or less) gives from, 1 (or more) gives to.
     */
    public static int blend(int from, int to, float ratio) {
        // Each channel is weighted on its own, alpha too. Example: blend(0xFF000000, 0xFFFFFFFF,
        // 0.5F) gives 0xFF808080, since 127.5 rounds to 128.
        ratio = Math.max(0F, Math.min(1F, ratio));
        float keep = 1F - ratio;
        // >>> keeps alpha in 0..255 for colors whose top bit is set, which are negative ints.
        int a = Math.round((from >>> 24) * keep + (to >>> 24) * ratio);
        int r = Math.round(((from >> 16) & 0xFF) * keep + ((to >> 16) & 0xFF) * ratio);
        int g = Math.round(((from >> 8) & 0xFF) * keep + ((to >> 8) & 0xFF) * ratio);
        int b = Math.round((from & 0xFF) * keep + (to & 0xFF) * ratio);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
