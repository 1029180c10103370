/*
 * Package-private callback with no arguments, signalling that an animation has finished.
 */
package com.pelnetro.wellapp.view.circleprogressbutton;

interface OnAnimationEndListener {

    void onAnimationEnd();
}
