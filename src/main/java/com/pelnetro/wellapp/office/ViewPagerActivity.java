/*
 * Shows one image, taken from the "url" intent extra, in a PhotoView on a screen without a title
 * bar; tapping the image closes the activity.
 */
package com.pelnetro.wellapp.office;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.ImageUtil;
import com.pelnetro.wellapp.view.PhotoView;

public class ViewPagerActivity extends WisdomActivity {

    private PhotoView pv;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initComponents() {
        pv = (PhotoView) findViewById(R.id.img);
        pv.enable();
        // A missing extra leaves url null, and that null is passed on to ImageUtil.display.
        url = getIntent().getStringExtra("url");
        ImageUtil.display(mContext,pv,url);
        pv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getMainContentViewId() {
        // requestWindowFeature must come before content is set, so this relies on the base class
        // reading the layout id first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_view_pager;
    }
}
