/*
 * Read-only record of one download: url, file name, size and local path. DownloadDao writes these
 * and rebuilds them. The int size caps at about 2 GiB.
 */
package com.pelnetro.wellapp.bean;

public class DownloadInfo {
	private String url;
	private String fileName;
	private int fileSize;
	private String localFile;

	public DownloadInfo(String url, String fileName, int fileSize, String localFile) {
		this.url = url;
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.localFile = localFile;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}

	public int getFileSize() {
		return fileSize;
	}

	public String getLocalFile() {
		return localFile;
	}
}
