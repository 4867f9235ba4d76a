// STAND-IN for com.huawei.hms.hmsscankit.ScanUtil of Huawei's Scan Kit (HMS Core, served by no
// registry reachable here): decodeWithBitmap hands the picture to ZXing and answers with the code
// ZXing reads in it, as it lies or turned a quarter (none: an empty array).
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class ScanUtil {
    private static final Set<BarcodeFormat> ONE_D = EnumSet.of(BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.ITF, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E);

    private ScanUtil() {
    }

    /** options: the kinds of code to look for; null looks for all. A code is read at any quarter turn. */
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, Object options) {
        // Neither context nor options is read: every format that ZXing's MultiFormatReader knows
        // is tried. Scan Kit looks only for the scan types set in the HmsScanAnalyzerOptions it is
        // given.
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] turned = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                turned[x * height + height - 1 - y] = pixels[y * width + x];
            }
        }
        Result result = read(width, height, pixels);
        if (result == null) {
            result = read(height, width, turned);
        }
        if (result == null) {
            return new HmsScan[0];
        }
        BarcodeFormat format = result.getBarcodeFormat();
        int type = format == BarcodeFormat.QR_CODE ? 1 : ONE_D.contains(format) ? 128 : -1;
        return new HmsScan[]{new HmsScan(type, result.getText())};
    }

    private static Result read(int width, int height, int[] pixels) {
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
        } catch (NotFoundException e) {
            return null;
        }
    }
}
