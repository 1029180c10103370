/*
 * Image view that, once enable() is called, scales itself with a two-finger pinch between 1x and
 * 4x by changing its view scale; without enable() it behaves like a plain ImageView.
 */
package com.pelnetro.wellapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：enable() 之后双指缩放(1~4 倍)，单击照常触发点击
 */
public class PhotoView extends ImageView {
    private ScaleGestureDetector scaler;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enable() {
        scaler = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the current scale by the gesture's factor and clamps it: 3.5 × 1.5 =
                // 5.25 becomes 4.
                float s = Math.max(1f, Math.min(4f, getScaleX() * detector.getScaleFactor()));
                setScaleX(s);
                setScaleY(s);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaler != null) {
            scaler.onTouchEvent(event);
            // Consumes pinches and any multi-finger event so they never reach click handling;
            // single-finger touches fall through to the ImageView.
            if (scaler.isInProgress() || event.getPointerCount() > 1) return true;
        }
        return super.onTouchEvent(event);
    }
}
