/*
 * Picks the enter or exit animation resource for an alert from its gravity.
 */
package com.pelnetro.wellapp.view.alertview;

import android.view.Gravity;

import com.pelnetro.wellapp.gzcjapp.R;

public class AlertAnimateUtil {

    private static final int INVALID                        = -1;

    static int getAnimationResource(int gravity, boolean isInAnimation) {

        int animId = INVALID;

        // Only an exact CENTER or BOTTOM matches. Any other gravity returns INVALID (-1).
        switch (gravity) {
            case Gravity.CENTER:
                animId = isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
                break;

            case Gravity.BOTTOM:
                animId = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
        }

        return animId;
    }
}
