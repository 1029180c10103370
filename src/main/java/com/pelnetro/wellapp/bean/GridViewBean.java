/*
 * A mutable grid cell holding a label, an icon resource id, an optional Bitmap, and the file path
 * and type it stands for.
 */
package com.pelnetro.wellapp.bean;

import android.graphics.Bitmap;

public class GridViewBean {
	private String name;
	private int iconId;
	private String path;
	private String fileType;
	/**
	 * The bitmap is held strongly, so a list of these keeps every image in memory until it is
	 * cleared.
	 */
	private Bitmap bitmap;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
