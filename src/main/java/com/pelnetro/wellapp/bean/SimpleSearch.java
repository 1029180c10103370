/*
 * Holds one simple-search condition as plain mutable fields: four String identifiers and names
 * plus an int position. Each field has its own getter and setter, nothing is validated, and any
 * String field may stay null.
 */
package com.pelnetro.wellapp.bean;

/**
 * 简单查询的需要的条件
 */
public class SimpleSearch {
	//列表ID
	private String unid;
	
	//查询名称
	private String name;
	
	//列表的显示名称
	private String itemName;
	
	//需要的项目ID
	private String itemUnid;
	
	//字典表的type
	private String dataListUnid;
	
	/**
	 * Primitive int, so an instance whose position was never set reports 0, the same as one
	 * explicitly set to 0.
	 */
	private int position;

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

	public String getDataListUnid() {
		return dataListUnid;
	}

	public void setDataListUnid(String dataListUnid) {
		this.dataListUnid = dataListUnid;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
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
