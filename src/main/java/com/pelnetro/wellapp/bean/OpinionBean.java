/*
 * Read-only holder of three strings, transactorBelongName, showTransactTime and content, with
 * getters and no setters.
 */
package com.pelnetro.wellapp.bean;

public class OpinionBean {
	private String transactorBelongName;
	private String showTransactTime;
	private String content;

	public String getTransactorBelongName() {
		return transactorBelongName;
	}

	public String getShowTransactTime() {
		return showTransactTime;
	}

	public String getContent() {
		return content;
	}
}
