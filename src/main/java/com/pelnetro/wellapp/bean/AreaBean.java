/*
 * Maps one row of the ORMLite table AREACODE, keyed by the UNID column, and adds one field that
 * exists only in memory.
 */
package com.pelnetro.wellapp.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName="AREACODE")
public class AreaBean implements Serializable {
	private static final long serialVersionUID = 2282972552153538309L;
	@DatabaseField(columnName="UNID",id=true)
	private int unid;
	@DatabaseField(columnName="PUNID")
	private int punid;
	@DatabaseField(columnName="AREA_NAME")
	private String name;
	
	/**
	 * Column-name constants for building queries; each matches the columnName on its field.
	 */
	public static final String UNID = "UNID";
	public static final String PUNID = "PUNID";
	public static final String NAME = "AREA_NAME";
	private String wholeAddress;

	public int getUnid() {
		return unid;
	}

	public void setUnid(int unid) {
		this.unid = unid;
	}

	public int getPunid() {
		return punid;
	}

	public void setPunid(int punid) {
		this.punid = punid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the same name as getName.
	 */
	public String getPickerViewText() {
		return name;
	}
	
	public String getWholeAddress() {
		return wholeAddress;
	}

	public void setWholeAddress(String wholeAddress) {
		this.wholeAddress = wholeAddress;
	}
	
}
