/*
 * Holds a parsed success field, kept as a string.
 */
package com.pelnetro.wellapp.bean;

public class CcipResult {
	private String success;

	public String getSuccess() {
		return success;
	}
}
