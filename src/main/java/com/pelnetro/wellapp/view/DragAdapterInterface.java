/*
 * Adapter hook that moves an item from one position to another.
 */
package com.pelnetro.wellapp.view;

public interface DragAdapterInterface {
    void reOrder(int startPosition, int endPosition);
}
