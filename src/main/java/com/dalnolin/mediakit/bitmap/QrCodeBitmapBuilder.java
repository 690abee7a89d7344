/*
 * Renders text as a QR code bitmap of the requested size, optionally with a logo in the middle.
 * The encoder's module matrix is copied pixel by pixel into an ARGB array, black for set modules
 * and white otherwise. Inside the centred logo rectangle the logo's own pixels are used instead.
 */
package com.dalnolin.mediakit.bitmap;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.BarcodeFormat;

import java.util.Hashtable;

public class QrCodeBitmapBuilder {

    /**
     * 动态生成需要的二维码图片
     *
     * @param url        生成二维码中的URL
     * @param widthPix   图片宽度
     * @param heightPix  图片高度
     * @param logoBitmap 二维码中间的logo图片
     * @return 生成的二维码图片
     */
    public static Bitmap createQrCode(String url, int widthPix, int heightPix, Bitmap logoBitmap) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Without a logo the width and height stay 0, so the logo-area test never matches and the
        // whole image is QR modules.
        int logoLeft = widthPix / 2;
        int logoTop = heightPix / 2;
        int logoWidth = 0;
        int logoHeight = 0;
        Bitmap resizedBitmap = null;
        if (logoBitmap != null) {
            Matrix matrix = new Matrix();
            // The logo is scaled to fit within a fifth of each side, keeping its ratio. For a
            // 500x500 code and a 200x100 logo the factor is min(100/200, 100/100) = 0.5, giving
            // 100x50 placed at (200, 225).
            float scaled = Math.min((widthPix * 1.0f / 5) / logoBitmap.getWidth(), (heightPix * 1.0f / 5) / logoBitmap.getHeight());
            matrix.postScale(scaled, scaled); // 长和宽放大缩小的比例
            resizedBitmap = Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(), logoBitmap.getHeight(), matrix, true);
        }
        if (resizedBitmap != null) {
            logoWidth = resizedBitmap.getWidth();
            logoHeight = resizedBitmap.getHeight();
            logoLeft = (widthPix - logoWidth) / 2;
            logoTop = (heightPix - logoHeight) / 2;
        }
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); //内容所使用字符集
        // The high error-correction level leaves the most redundancy for the area covered by the
        // logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//纠错等级
        hints.put(EncodeHintType.MARGIN, 0);//设置二维码边的空度，非负数


        try {
            BitMatrix bitMatrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);//生成矩阵
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (x >= logoLeft && x < logoLeft + logoWidth && y >= logoTop && y < logoTop + logoHeight) {
                        int pixel = resizedBitmap.getPixel(x - logoLeft, y - logoTop);
                        // A pixel value of 0 is fully transparent, so the QR module underneath
                        // shows through.
                        if (pixel == 0) {
                            if (bitMatrix.get(x, y)) {
                                pixel = Color.BLACK;
                            } else {
                                pixel = Color.WHITE;
                            }
                        }
                        pixels[y * widthPix + x] = pixel;
                    } else {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * widthPix + x] = Color.BLACK;
                        } else {
                            pixels[y * widthPix + x] = Color.WHITE;
                        }
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (com.google.zxing.WriterException e) {
            // An encoding failure is printed and gives null, as does empty text.
            System.out.print(e);
        }
        return null;
    }


}
