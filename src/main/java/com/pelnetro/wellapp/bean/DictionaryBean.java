/*
 * Read-only holder of id, name and value strings plus an int subCount that is zero unless set.
 */
package com.pelnetro.wellapp.bean;

public class DictionaryBean {
	private String unid;
	private String name;
	private String value;
	private int subCount;

	public String getUnid() {
		return unid;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public int getSubCount() {
		return subCount;
	}
}
