package com.pelnetro.wellapp.photoHelp;

import java.util.List;

/**
 * 类名称：ImageBucket
 * 类描述：图片模型类
 */
public class ImageBucket {
	/**
	 * 图片数量
	 */
	public int count = 0;
	/**
	 * 图片列表
	 */
	public List<ImageItem> imageList;

	/**
	 * 图片目录
	 */
	public String bucketName;
}
