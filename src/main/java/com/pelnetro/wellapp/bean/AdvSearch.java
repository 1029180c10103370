/*
 * Mutable holder for one advanced-search entry: eight independent properties, each read and
 * written through a plain getter and setter, with no validation, persistence annotations or links
 * between fields.
 */
package com.pelnetro.wellapp.bean;

public class AdvSearch {
	private String itemUnid;
	private String itemName;
	private String itemFieldSourceType;
	/**
	 * Defaults to false until setHasBegin is called; its getter is isHasBegin, following the
	 * boolean accessor convention.
	 */
	private boolean hasBegin;
	/**
	 * Defaults to 0; any int, including a negative one, is stored as given.
	 */
	private int position;
	private String dataListUnid;
	private String unid;
	private String name;
	public String getItemUnid() {
		return itemUnid;
	}
	public void setItemUnid(String itemUnid) {
		this.itemUnid = itemUnid;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getItemFieldSourceType() {
		return itemFieldSourceType;
	}
	public void setItemFieldSourceType(String itemFieldSourceType) {
		this.itemFieldSourceType = itemFieldSourceType;
	}
	public boolean isHasBegin() {
		return hasBegin;
	}
	public void setHasBegin(boolean hasBegin) {
		this.hasBegin = hasBegin;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	
	public String getDataListUnid() {
		return dataListUnid;
	}
	public void setDataListUnid(String dataListUnid) {
		this.dataListUnid = dataListUnid;
	}
	public String getUnid() {
		return unid;
	}
	public void setUnid(String unid) {
		this.unid = unid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
