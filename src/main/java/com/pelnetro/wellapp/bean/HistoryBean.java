/*
 * Holds an id, a name and a picture; id can be set but has no getter, while name and picture are
 * both read and written.
 */
package com.pelnetro.wellapp.bean;

public class HistoryBean {
	private String id;
	private String name;
	private String picture;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
