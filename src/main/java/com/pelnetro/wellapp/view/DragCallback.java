/*
 * Callbacks for when a drag starts on a child view and ends at a position.
 */
package com.pelnetro.wellapp.view;

import android.view.View;

public interface DragCallback {
    void startDrag(View startView, int startPosition);
    void endDrag(View childView, int endPosition);
}
