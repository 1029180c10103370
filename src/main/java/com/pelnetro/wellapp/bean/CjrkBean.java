/*
 * Mutable record mapped by afinal to the table rkxx, extending FormBaseBean with nineteen String
 * properties, each reached through a direct getter and setter. xxcj_rkxx_id is the @Id key for
 * afinal, and no setter checks or converts its input. Six fields have a twin whose name adds cn
 * (xl, mz, jg, sfldrk, xb, lryy). The class never copies values between a pair, so callers set
 * both halves themselves.
 */
package com.pelnetro.wellapp.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "rkxx")
public class CjrkBean extends FormBaseBean{
	@Id
	private String xxcj_rkxx_id;
	private String rkxx_xm;
	private String rkxx_xb;
	private String rkxx_zz;
	/**
	 * Kept as an unchecked String: no length, digit or checksum rule is applied here.
	 */
	private String rkxx_sfz;
	private String rkxx_lxfs;
	private String rkxx_xl;
	/**
	 * Twin of rkxx_xl with its own storage; writing one does not change the other.
	 */
	private String rkxx_xlcn;
	private String rkxx_mz;
	private String rkxx_mzcn;
	private String rkxx_jg;
	private String rkxx_jgcn;
	private String rkxx_hjdz;
	private String rkxx_sfldrk;
	private String rkxx_lryy;
	private String rkxx_rwid;
	/**
	 * Declared after rkxx_rwid but paired with rkxx_sfldrk; like the other cn twins, it is filled
	 * only by its own setter.
	 */
	private String rkxx_sfldrkcn;
	private String rkxx_xbcn;
	private String rkxx_lryycn;
	

	/**
	 * The cn accessors come first, ahead of the base fields they pair with; Java places no order
	 * rule on members.
	 */
	public String getRkxx_jgcn() {
		return rkxx_jgcn;
	}

	public void setRkxx_jgcn(String rkxx_jgcn) {
		this.rkxx_jgcn = rkxx_jgcn;
	}

	public String getRkxx_xbcn() {
		return rkxx_xbcn;
	}

	public void setRkxx_xbcn(String rkxx_xbcn) {
		this.rkxx_xbcn = rkxx_xbcn;
	}

	public String getRkxx_xlcn() {
		return rkxx_xlcn;
	}

	public void setRkxx_xlcn(String rkxx_xlcn) {
		this.rkxx_xlcn = rkxx_xlcn;
	}

	public String getRkxx_mzcn() {
		return rkxx_mzcn;
	}

	public void setRkxx_mzcn(String rkxx_mzcn) {
		this.rkxx_mzcn = rkxx_mzcn;
	}

	public String getRkxx_sfldrkcn() {
		return rkxx_sfldrkcn;
	}

	public void setRkxx_sfldrkcn(String rkxx_sfldrkcn) {
		this.rkxx_sfldrkcn = rkxx_sfldrkcn;
	}

	public String getRkxx_lryycn() {
		return rkxx_lryycn;
	}

	public void setRkxx_lryycn(String rkxx_lryycn) {
		this.rkxx_lryycn = rkxx_lryycn;
	}

	public String getRkxx_xm() {
		return rkxx_xm;
	}

	public void setRkxx_xm(String rkxx_xm) {
		this.rkxx_xm = rkxx_xm;
	}

	public String getRkxx_xb() {
		return rkxx_xb;
	}

	public void setRkxx_xb(String rkxx_xb) {
		this.rkxx_xb = rkxx_xb;
	}

	public String getRkxx_zz() {
		return rkxx_zz;
	}

	public void setRkxx_zz(String rkxx_zz) {
		this.rkxx_zz = rkxx_zz;
	}

	public String getRkxx_sfz() {
		return rkxx_sfz;
	}

	public void setRkxx_sfz(String rkxx_sfz) {
		this.rkxx_sfz = rkxx_sfz;
	}

	public String getRkxx_lxfs() {
		return rkxx_lxfs;
	}

	public void setRkxx_lxfs(String rkxx_lxfs) {
		this.rkxx_lxfs = rkxx_lxfs;
	}

	public String getRkxx_xl() {
		return rkxx_xl;
	}

	public void setRkxx_xl(String rkxx_xl) {
		this.rkxx_xl = rkxx_xl;
	}

	public String getRkxx_mz() {
		return rkxx_mz;
	}

	public void setRkxx_mz(String rkxx_mz) {
		this.rkxx_mz = rkxx_mz;
	}

	public String getRkxx_jg() {
		return rkxx_jg;
	}

	public void setRkxx_jg(String rkxx_jg) {
		this.rkxx_jg = rkxx_jg;
	}

	public String getRkxx_hjdz() {
		return rkxx_hjdz;
	}

	public void setRkxx_hjdz(String rkxx_hjdz) {
		this.rkxx_hjdz = rkxx_hjdz;
	}

	public String getRkxx_sfldrk() {
		return rkxx_sfldrk;
	}

	public void setRkxx_sfldrk(String rkxx_sfldrk) {
		this.rkxx_sfldrk = rkxx_sfldrk;
	}

	public String getRkxx_lryy() {
		return rkxx_lryy;
	}

	public void setRkxx_lryy(String rkxx_lryy) {
		this.rkxx_lryy = rkxx_lryy;
	}

	/**
	 * Getter and setter for the afinal key; afinal reads this field to match a stored rkxx row.
	 */
	public String getXxcj_rkxx_id() {
		return xxcj_rkxx_id;
	}

	public void setXxcj_rkxx_id(String xxcj_rkxx_id) {
		this.xxcj_rkxx_id = xxcj_rkxx_id;
	}

	public String getRkxx_rwid() {
		return rkxx_rwid;
	}

	public void setRkxx_rwid(String rkxx_rwid) {
		this.rkxx_rwid = rkxx_rwid;
	}
	
	
}
