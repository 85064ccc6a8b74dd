package com.nd.sdp.android.inviting.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a text (the invitation link) as a QR code bitmap.
 */
public final class QRCodeUtil {

    private QRCodeUtil() {
    }

    /**
     * A black-on-white QR code of the given size in pixels; an empty text or a size under one
     * pixel cannot be encoded.
     */
    public static Bitmap EncodeStringToQRcodeBitmap(String content, int width, int height) throws WriterException {
        if (content == null || content.isEmpty() || width < 1 || height < 1) {
            throw new WriterException("Nothing to encode at " + width + "x" + height);
        }
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        // UTF-8 lets non-Latin text in the link encode. MARGIN 1 keeps a quiet zone of one module
        // instead of ZXing's wider default.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        // The matrix is at least width x height, so every get(x, y) below is in range.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        // Row-major, pixel (x, y) at y * width + x: the layout setPixels reads with a stride of
        // width.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
