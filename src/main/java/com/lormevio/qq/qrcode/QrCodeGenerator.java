/*
 * Encodes text with ZXing's QRCodeWriter into a BitMatrix of the requested size, then copies it
 * pixel by pixel into an ARGB bitmap.
 */
package com.lormevio.qq.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws text as a black-on-white QR code with ZXing.
 */
public class QrCodeGenerator {

    /**
     * Returns a square bitmap of sizePx pixels, or null when the text cannot be encoded.
     */
    public Bitmap createQrCode(String content, int sizePx) {
        // The UTF-8 character set lets non-Latin text be encoded. The margin hint narrows the
        // quiet border to one module.
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx, hints);
            int[] pixels = new int[sizePx * sizePx];
            // The array is row-major. With sizePx 200, the pixel at x 3, y 2 sits at index 2 × 200
            // + 3 = 403.
            for (int y = 0; y < sizePx; y++) {
                for (int x = 0; x < sizePx; x++) {
                    // Set modules become opaque black and all others white, so the image has no
                    // transparency.
                    pixels[y * sizePx + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, sizePx, sizePx, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
