/*
 * Maps one row of the ORMLite table QZGRID, keyed by the String column _id, with punid, name, sort
 * and value stored as plain String columns.
 */
package com.pelnetro.wellapp.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName="QZGRID")
public class DictBean implements Serializable {
	private static final long serialVersionUID = 2282972552153538329L;
	@DatabaseField(columnName="_id",id=true)
	private String _id;
	@DatabaseField(columnName="punid")
	private String punid;
	@DatabaseField(columnName="name")
	private String name;
	/**
	 * Has no getter or setter here; ORMLite fills and reads it through direct field access.
	 */
	@DatabaseField(columnName="sort")
	private String sort;
	@DatabaseField(columnName="value")
	private String value;
	
	/**
	 * Static String constants for callers; they do not change any column mapping.
	 */
	public static final String PUNID = "PUNID";
	public static final String NAME = "NAME";
	public static final String SORT = "SORT";
	public static final String VALUE = "VALUE";
	
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPunid() {
		return punid;
	}
	public void setPunid(String punid) {
		this.punid = punid;
	}

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
}
