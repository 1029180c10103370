/*
 * Read-only holder of three strings, unid, fileName and caption, exposed through getters only.
 */
package com.pelnetro.wellapp.bean;

public class EventAnnexBean {
	private String unid;
	private String fileName;
	private String caption;

	public String getUnid() {
		return unid;
	}

	public String getFileName() {
		return fileName;
	}

	public String getCaption() {
		return caption;
	}
}
