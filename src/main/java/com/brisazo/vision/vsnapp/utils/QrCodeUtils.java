/*
 * Builds a QR code bitmap from text. ZXing encodes the content with error correction level H, and
 * cropMatrix trims the white border around the dark modules. Each remaining module becomes an
 * opaque black or white pixel, and overlayLogo may then draw a scaled logo over the centre.
 * Because the border is cropped, the returned bitmap can be smaller than the requested width and
 * height.
 */
package com.brisazo.vision.vsnapp.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {
    /**
     * 向二维码中间添加 Logo 图片(图片合并)
     * @param source    二维码图片
     * @param logo      Logo 图片
     * @return  合并之后的图片
     */
    private static Bitmap overlayLogo(Bitmap source, Bitmap logo) {

        if (source == null) {
            return null;
        }

        if (logo == null) {
            return source;
        }

        //获取图片的宽高
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return source;
        }

        //logo大小为原图大小的五分之一
        float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(source, 0, 0, null);
            // Scaling about the centre keeps a logo that is drawn centred in unscaled coordinates
            // centred after scaling. With the numbers above, the logo spans 150 to 350 before
            // scaling and 200 to 300 after. Its height shrinks by the same factor, so the aspect
            // ratio holds.
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);

            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }


    /**
     * 生成二维码，可在中间叠加LOGO
     * @param content   字符串内容
     * @param qrWidth   二维码宽度(单位像素)
     * @param qrHeight  二维码高度(单位像素)
     * @param logo      二维码中间的LOGO图片(如果没有LOGO，可以传null)
     * @param charset   未使用，内容固定按"utf-8"编码
     */
    public static Bitmap createQrCode(String content, int qrWidth, int qrHeight, Bitmap logo, String charset){
        try{
            if(content==null || "".equals(content)){
                return null;
            }

            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);

            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hints);

            //剪切白色边框
            bitMatrix= cropMatrix(bitMatrix);

            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int [] pixels = new int[width * height];

            // Pixels are stored row by row, so module (x, y) lands at y * width + x; in a 3-wide
            // matrix, (1, 2) is index 7. Set bits become opaque black and clear bits opaque white.
            for(int y = 0;y < height;y++){
                for(int x = 0;x < width;x++){
                    if(bitMatrix.get(x, y)){
                        pixels[y * width + x] = 0xff000000;
                    }else{
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bm = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);

            bm.setPixels(pixels,0, width, 0, 0,width, height);

            if(logo!=null){
                //如果有LOGO图片，则合并
                bm = overlayLogo(bm, logo);
            }

            return bm;
        }catch(WriterException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 剪切白色边框
     * @param matrix 原始矩阵
     * @return 只保留包含黑点区域的新矩阵
     */
    private static BitMatrix cropMatrix(BitMatrix matrix) {
        // The enclosing rectangle gives the left, top, width and height of the set bits. Copying
        // starts at (left, top), so the first dark module moves to the origin of the result.
        int[] enclosing = matrix.getEnclosingRectangle();
        int cropWidth = enclosing[2] + 1;
        int cropHeight = enclosing[3] + 1;
        BitMatrix result = new BitMatrix(cropWidth, cropHeight);
        result.clear();
        for (int x = 0; x < cropWidth; x++) {
            for (int y = 0; y < cropHeight; y++) {
                if (matrix.get(enclosing[0] + x, enclosing[1] + y)) {
                    result.set(x, y);
                }
            }
        }
        return result;
    }
}
