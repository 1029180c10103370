/*
 * Callback receiving an untyped source object and the clicked item's position.
 */
package com.pelnetro.wellapp.view.alertview;

public interface OnItemClickListener {

    void onItemClick(Object o, int position);

}
