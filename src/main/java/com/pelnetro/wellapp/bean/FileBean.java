/*
 * A mutable file entry for lists, holding name, path, remote url, type, icon resource and a
 * selection flag.
 */
package com.pelnetro.wellapp.bean;

public class FileBean {
	private String name;
	private String path;
	private String url;
	private String type;
	/**
	 * size is display text and sizeLong the number; nothing here keeps the two in step, so both
	 * setters must be called.
	 */
	private String size;
	private long sizeLong;
	/**
	 * Time is split the same way into display text and numeric value, each set on its own.
	 */
	private String time;
	private long timeLong;
	private int iconResId;
	/**
	 * Selection state lives on the bean, so list rows can reflect it.
	 */
	private boolean select;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public long getSizeLong() {
		return sizeLong;
	}

	public void setSizeLong(long sizeLong) {
		this.sizeLong = sizeLong;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public long getTimeLong() {
		return timeLong;
	}

	public void setTimeLong(long timeLong) {
		this.timeLong = timeLong;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
