/*
 * Callback interface whose single run method receives one path string.
 */
package com.pelnetro.wellapp.manager;

public interface OnMyClickListener {
	void run(String path);
}
