/*
 * detect decodes the picture file into a bitmap, hands its pixels to ZXing's QR reader and gives
 * the code's text or null. isAvailable offers the choice only when detect finds text. onClick
 * decodes the picture again and opens that text as a URI with ACTION_VIEW. Each call decodes the
 * whole file at full size, and nothing is cached between calls.
 */
package com.nd.android.sdp.photoviewpager.longclick.pojo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nd.android.sdp.photoviewpager.longclick.ILongClickItem;
import com.nd.app.factory.gdzyxxtd.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Reads the QR code in the picture and opens what it names; offered only when the picture has one. */
public class QRDetectClickItem implements ILongClickItem {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.photoviewpager_qr_detect);
    }

    @Override
    public boolean isAvailable(Context context, File picture) {
        return detect(picture) != null;
    }

    @Override
    public void onClick(Context context, File picture) {
        String text = detect(picture);
        // Decoding runs again here, so a file that changed after the menu was shown can give null,
        // and then nothing opens.
        if (text != null) {
            try {
                // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not be an
                // Activity.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                // nothing can open this text
            }
        }
    }

    /** The QR code's text; null when the picture cannot be read or has no code. */
    public static String detect(File picture) {
        // A null file, a missing file or a directory gives null rather than an exception.
        if (picture == null || !picture.isFile()) {
            return null;
        }
        Bitmap bitmap;
        try (FileInputStream in = new FileInputStream(picture)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        // decodeStream gives null for data that it cannot read as an image.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The array holds one ARGB int per pixel; for example, a 1000×800 picture needs 800,000
        // ints.
        int[] pixels = new int[width * height];
        // With the stride equal to the width, the rows are packed back to back, the layout that
        // RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // HybridBinarizer turns the luminance into black and white; decode throws when it
            // finds no code or when the checksum or the format fails, and each of these gives
            // null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (NotFoundException | com.google.zxing.ChecksumException | com.google.zxing.FormatException e) {
            return null;
        }
    }
}
