/*
 * Holds one row of short-named string fields with getters and setters and no logic; every field
 * starts null.
 */
package com.pelnetro.wellapp.bean;

public class NearTaskBean {

	private String rwfl;
	private String rwmc;
	private String rwid;
	private String rwwd;
	private String rwjd;
	private String rwjf;
	/**
	 * Stored independently of rwfl, so setting rwfl does not fill rwfl_cn; callers set both.
	 */
	private String rwfl_cn;
	private String jl;

	public String getRwjf() {
		return rwjf;
	}

	public void setRwjf(String rwjf) {
		this.rwjf = rwjf;
	}

	public String getRwfl() {
		return rwfl;
	}

	public void setRwfl(String rwfl) {
		this.rwfl = rwfl;
	}

	public String getRwmc() {
		return rwmc;
	}

	public void setRwmc(String rwmc) {
		this.rwmc = rwmc;
	}

	public String getRwid() {
		return rwid;
	}

	public void setRwid(String rwid) {
		this.rwid = rwid;
	}

	public String getRwwd() {
		return rwwd;
	}

	public void setRwwd(String rwwd) {
		this.rwwd = rwwd;
	}

	public String getRwjd() {
		return rwjd;
	}

	public void setRwjd(String rwjd) {
		this.rwjd = rwjd;
	}

	public String getRwfl_cn() {
		return rwfl_cn;
	}

	public void setRwfl_cn(String rwfl_cn) {
		this.rwfl_cn = rwfl_cn;
	}

	public String getJl() {
		return jl;
	}

	public void setJl(String jl) {
		// The value is kept as given, without parsing or trimming.
		this.jl = jl;
	}

}
