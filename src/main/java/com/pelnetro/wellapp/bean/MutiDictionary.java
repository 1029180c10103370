/*
 * Mutable holder of a name and an int subCount, which stays zero until set.
 */
package com.pelnetro.wellapp.bean;

public class MutiDictionary {
	private String name;
	private int subCount;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSubCount() {
		return subCount;
	}

	public void setSubCount(int subCount) {
		this.subCount = subCount;
	}
}
