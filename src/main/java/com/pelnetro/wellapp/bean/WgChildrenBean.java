/*
 * Holds one name string, readable through a getter with no setter.
 */
package com.pelnetro.wellapp.bean;

public class WgChildrenBean {
	private String name;

	public String getName() {
		return name;
	}
}
