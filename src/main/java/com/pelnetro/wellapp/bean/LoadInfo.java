/*
 * Download progress: total size and completed amount are fixed at construction, and only state can
 * change afterwards.
 */
package com.pelnetro.wellapp.bean;

public class LoadInfo {
	private int fileSize;
	private int complete;
	private int state;

	public LoadInfo(int fileSize, int complete) {
		this.fileSize = fileSize;
		this.complete = complete;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getComplete() {
		return complete;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
