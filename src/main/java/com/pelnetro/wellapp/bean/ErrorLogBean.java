/*
 * Holds one device error record as string fields with plain getters and setters and no logic,
 * mapped for local storage through the afinal @Id annotation on its id field. Every field starts
 * null, and each setter stores the given reference unchanged, with no null, empty or format check,
 * so any parsing of values is left to callers.
 */
package com.pelnetro.wellapp.bean;

import net.tsz.afinal.annotation.sqlite.Id;

public class ErrorLogBean {

	@Id
	private String pz_sjrz_id;// 配置日志id

	private String sjrz_brand;// 机子品牌
	private String sjrz_content;// 错误内容
	private String sjrz_cpu;
	private String sjrz_loginid;// 登陆id

	private String sjrz_loginname;// 登陆用户名

	private String sjrz_manufacturer;//制造商	
	private String sjrz_model;// 型号
	private String sjrz_program;// 程序池类型
	private String sjrz_sswg;// 所属网格id
	private String sjrz_sswgmc;// 所属网格名称
	private String sjrz_time;// 错误时间
	private String sjrz_versioncode;// 版本号
	private String sjrz_versionname;// 版本名称

	/**
	 * fileName and filePath are kept apart from the sjrz_ fields and carry no annotation of their
	 * own; setting one does not set or check the other.
	 */
	private String fileName;
	private String filePath;

	public String getPz_sjrz_id() {
		return pz_sjrz_id;
	}

	public void setPz_sjrz_id(String pz_sjrz_id) {
		this.pz_sjrz_id = pz_sjrz_id;
	}

	public String getSjrz_brand() {
		return sjrz_brand;
	}

	public void setSjrz_brand(String sjrz_brand) {
		this.sjrz_brand = sjrz_brand;
	}

	public String getSjrz_content() {
		return sjrz_content;
	}

	public void setSjrz_content(String sjrz_content) {
		this.sjrz_content = sjrz_content;
	}

	public String getSjrz_cpu() {
		return sjrz_cpu;
	}

	public void setSjrz_cpu(String sjrz_cpu) {
		this.sjrz_cpu = sjrz_cpu;
	}

	public String getSjrz_loginid() {
		return sjrz_loginid;
	}

	public void setSjrz_loginid(String sjrz_loginid) {
		this.sjrz_loginid = sjrz_loginid;
	}

	public String getSjrz_loginname() {
		return sjrz_loginname;
	}

	public void setSjrz_loginname(String sjrz_loginname) {
		this.sjrz_loginname = sjrz_loginname;
	}

	public String getSjrz_manufacturer() {
		return sjrz_manufacturer;
	}

	public void setSjrz_manufacturer(String sjrz_manufacturer) {
		this.sjrz_manufacturer = sjrz_manufacturer;
	}

	public String getSjrz_model() {
		return sjrz_model;
	}

	public void setSjrz_model(String sjrz_model) {
		this.sjrz_model = sjrz_model;
	}

	public String getSjrz_program() {
		return sjrz_program;
	}

	public void setSjrz_program(String sjrz_program) {
		this.sjrz_program = sjrz_program;
	}

	public String getSjrz_sswg() {
		return sjrz_sswg;
	}

	public void setSjrz_sswg(String sjrz_sswg) {
		this.sjrz_sswg = sjrz_sswg;
	}

	public String getSjrz_sswgmc() {
		return sjrz_sswgmc;
	}

	public void setSjrz_sswgmc(String sjrz_sswgmc) {
		this.sjrz_sswgmc = sjrz_sswgmc;
	}

	public String getSjrz_time() {
		return sjrz_time;
	}

	public void setSjrz_time(String sjrz_time) {
		this.sjrz_time = sjrz_time;
	}

	public String getSjrz_versioncode() {
		return sjrz_versioncode;
	}

	public void setSjrz_versioncode(String sjrz_versioncode) {
		this.sjrz_versioncode = sjrz_versioncode;
	}

	public String getSjrz_versionname() {
		return sjrz_versionname;
	}

	public void setSjrz_versionname(String sjrz_versionname) {
		this.sjrz_versionname = sjrz_versionname;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	/**
	 * Like every setter here, this keeps the reference as passed, so a null clears the stored
	 * path.
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	
}
