/*
 * Decodes a picture file into a bitmap, copies its pixels out and hands them to ZXing, which looks
 * for a QR code only; every failure comes back as null.
 */
package app.chat.core.base.util.scan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code from a picture.
 */
public final class ImageDecoder {
    private ImageDecoder() {
    }

    /**
     * The code in the picture file, or null if the file is no picture or shows no code.
     */
    public static Result decodePath(String path) {
        // BitmapFactory gives null when the file is missing or is not an image it can decode.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, so a 1000 by 1000 picture needs a million entries.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Searching only for QR codes skips the other formats' readers; TRY_HARDER spends more
        // time looking, and CHARACTER_SET reads the code's bytes as UTF-8.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (ReaderException e) {
            // ReaderException covers a code that is not found and one that fails its checksum or
            // format, and all of these come back as null.
            return null;
        }
    }
}
