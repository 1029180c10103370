/*
 * Callback interface whose run method receives two double values, x and y.
 */
package com.pelnetro.wellapp.manager;

public interface OnMyLocationListener {
    void run(double x, double y);
}
