/*
 * Grabs a frame from a video and scales and centre-crops it to width by height.
 */
package com.pelnetro.wellapp.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

public class GetFileUtils {

    /** 视频缩略图, kind 为 MediaStore.Images.Thumbnails.MINI_KIND / MICRO_KIND */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // OPTIONS_RECYCLE_INPUT frees the full-size frame after the crop, so only the returned
        // bitmap is usable.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
