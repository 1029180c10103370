/*
 * Read-only holder of a name, a picture string and a class name, with no setters.
 */
package com.pelnetro.wellapp.bean;

public class ButtonBean {
	private String name;
	private String picture;
	private String className;

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public String getClassName() {
		return className;
	}
}
