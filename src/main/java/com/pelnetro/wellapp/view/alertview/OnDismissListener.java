/*
 * Callback invoked with an untyped object when something is dismissed.
 */
package com.pelnetro.wellapp.view.alertview;

public interface OnDismissListener {

    void onDismiss(Object o);

}
