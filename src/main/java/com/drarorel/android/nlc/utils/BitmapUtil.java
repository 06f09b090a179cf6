/*
 * Shrinks an image file in two stages and writes the result next to the original under a "_temp"
 * name. getCompressPath first reads only the image bounds so calculateInSampleSize can pick a
 * sampling factor. It then decodes a downscaled bitmap, lowers the JPEG quality in steps until the
 * bytes fit the target size, and hands the bytes to copyBytes for writing. The temp path comes
 * from getTempName before any decoding, so a path without a suffix fails with an exception instead
 * of being caught.
 */
package com.drarorel.android.nlc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class BitmapUtil {


    /**
     * The temp path is returned even when decoding or writing throws, because the exception is
     * only logged; targetSize is in bytes.
     */
    public static String getCompressPath(String filePath,int ideaWidth,int idealHeight,long targetSize) {
        String fileTempPath = getTempName(filePath);
        try {
            FileInputStream fis = new FileInputStream(filePath);
            File file = new File(fileTempPath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, and it
            // consumes the stream, so the file is opened again for the real decode.
            options.inJustDecodeBounds = true;
            Bitmap bm = BitmapFactory.decodeStream(fis, null, options);
            //outHeight指代图片原始高度，outWidth指代图片原始宽度

            //同时对图片进行宽和高的压缩
            options.inSampleSize = calculateInSampleSize(options.outHeight, options.outWidth, ideaWidth, idealHeight);
            //inSampleSize为缩放率，比如：outWidth= 1080, outHeight=1920, inSampleSize=4,目标图片宽高就是：1080/4=270,1920/4=480
            fis.close();
            options.inJustDecodeBounds = false;
            // 从file文件中加载进bitmap
            fis = new FileInputStream(filePath);
            bm = BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options2 = 100;
            // Quality steps through 100, 90, ..., 10; after the pass at 10 the counter reaches 0
            // and the loop stops, so an image still above targetSize is written at quality 10.
            while (baos.toByteArray().length > targetSize && options2 > 0) {// 循环判断如果压缩后的图片是否大于目标targetSize（单位：b）,大于继续压缩
                baos.reset();// 重置baos，即清空baos
                bm.compress(Bitmap.CompressFormat.JPEG,options2, baos);// 改变压缩质量=options2，把压缩后的数据存放到baos中
                options2 -= 10;// 每次都减少10
            }
            // The compressed bytes already live in baos, so the bitmap's pixels are no longer
            // needed past this point.
            if (bm != null && !bm.isRecycled()) {  //手动回收Bitmap
                bm.recycle();
                System.gc();  // 建议系统回收Bitmap :)
            }
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            baos.close();
            copyBytes(isBm,new FileOutputStream(file));// 将压缩后的数据写入到file文件中
        } catch (Exception e) {
            LogSuperUtil.i("compress","e="+e);
            e.printStackTrace();
        }
        return fileTempPath;
    }

    /**
     * 在原文件路径的后缀前插入 "_temp"，得到压缩后文件的临时路径
     * @param filePath 原文件路径，必须带后缀
     * @return 临时文件路径
     */
    private static String getTempName(String filePath) {
        int i = filePath.lastIndexOf(".");
        if (i == -1) {
            throw new IllegalArgumentException(filePath +"does not have suffix");
        }
        // For "/sdcard/a.jpg" this yields "/sdcard/a_temp.jpg"; the last dot is used, so "a.b.png"
        // becomes "a.b_temp.png".
        return filePath.substring(0, i) + "_temp" + filePath.substring(i);
    }

    /**
     * 根据原始宽高与目标宽高计算采样率 inSampleSize，取横向与纵向缩小率中的较大者；
     * 原图不超过目标尺寸时为1
     */
    private static int calculateInSampleSize(int actualHeight, int actualWidth, int desiredWidth, int desiredHeight) {
        LogSuperUtil.i("compress","sourceWidth="+actualWidth+",sourceHeight="+actualHeight+",destWidth="+desiredWidth+",destHeight="+desiredHeight);
        int inSampleSize = 1;
        if (actualHeight > desiredHeight || actualWidth > desiredWidth) {
            //横向缩小率
            int widthRatio = Math.round((float) actualWidth / (float) desiredWidth);
            //纵向缩小率
            int heightRatio = Math.round((float) actualHeight / (float) desiredHeight);
            // Example: a 4000x3000 source with a 1080x1920 target gives widthRatio round(3.70)=4
            // and heightRatio round(1.56)=2, so 4 is used and the decoded width lands near 1000.
            inSampleSize = widthRatio < heightRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }




    /**
     * 将输入流的内容写入文件输出流，完成后关闭两个流
     * @param in 数据来源
     * @param out 写入目标
     */
    private static  void copyBytes(ByteArrayInputStream in, FileOutputStream out) {
        try {
            byte[] bs = new byte[1024];
            // read returns -1 once the source is exhausted, and otherwise the number of bytes
            // copied, which can be under 1024 on the last chunk.
            int i = in.read(bs, 0, bs.length);
            while (i != -1) {
                out.write(bs, 0, i);
                i = in.read(bs, 0, bs.length);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            LogSuperUtil.i("compress","e=" + e);
        }
    }


}
