/*
 * Image helpers: Glide loading into views, saving a bitmap as a JPEG file, and stamping text onto
 * a copy of a bitmap.
 */
package com.pelnetro.wellapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelnetro.wellapp.constants.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /** 显示网络地址或本地路径的图片 */
    public static void display(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void display(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }

    /** 存为 SD 卡图片目录下的 <name>.jpg, 返回其路径 */
    public static String saveMyBitmap(Bitmap bitmap, String name) throws IOException {
        File dir = new File(Common.SAVE_TP_PATH);
        // mkdirs has no effect if the folder exists; an existing file of the same name is
        // overwritten.
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 100 keeps the most detail at the cost of file size; the stream is closed
            // even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        return file.getPath();
    }

    /** 在图片左下角写文字(水印); size 与边距单位为 dp */
    public static Bitmap drawTextToLeftBottom(Context context, Bitmap bitmap, String text, int size, int color,
                                              int paddingLeft, int paddingBottom) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(SystemUtil.dip2px(context, size));
        // Works on a mutable copy because Canvas needs a mutable bitmap, and the caller's bitmap
        // stays unchanged. A null config, which some bitmaps report, falls back to ARGB_8888.
        Bitmap result = bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig(), true);
        // The y value is the text baseline, so paddingBottom is measured from the bottom edge to
        // the baseline and descenders extend below it.
        new Canvas(result).drawText(text, SystemUtil.dip2px(context, paddingLeft),
                result.getHeight() - SystemUtil.dip2px(context, paddingBottom), paint);
        return result;
    }
}
