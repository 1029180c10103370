/*
 * Builds and launches the photo picker. create() makes the builder, and showCamera, count and
 * single set the options. start() then reloads the album and opens ImageGridActivity for a result,
 * whose paths come back under EXTRA_RESULT.
 */
package com.pelnetro.wellapp.view.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelnetro.wellapp.main.ImageGridActivity;
import com.pelnetro.wellapp.photoHelp.AlbumHelper;

/**
 * 选图：打开手机照片的选择页(可带拍照格)，选中的路径以 select_result 带回
 */
public class MultiImageSelector {
    public static final String EXTRA_RESULT = "select_result";

    private final Context context;
    private boolean showCamera;
    /**
     * Stays 9 unless count() is called; it is passed as num, the cap on ticked photos.
     */
    private int count = 9;
    private boolean single;

    private MultiImageSelector(Context context) {
        this.context = context;
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector(context);
    }

    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    public MultiImageSelector single() {
        single = true;
        return this;
    }

    /**
     * No bucket extra is passed, so the grid shows every album. The chosen paths reach the
     * caller's onActivityResult under requestCode.
     */
    public void start(Activity activity, int requestCode) {
        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(context.getApplicationContext());
        helper.getImagesBucketList(true); // 重读相册：选图页从中取全部照片
        Intent intent = new Intent(activity, ImageGridActivity.class);
        intent.putExtra("num", count);
        intent.putExtra("single", single);
        intent.putExtra("camera", showCamera);
        activity.startActivityForResult(intent, requestCode);
    }
}
