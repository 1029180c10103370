/*
 * Callback interface whose run method receives a variable number of strings.
 */
package com.pelnetro.wellapp.manager;

public interface OnGetDataListener {

    void run(String... datas);
}
