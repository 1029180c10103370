/*
 * Serializable record for one image: its id, thumbnail and full paths, and selection flag.
 */
package com.pelnetro.wellapp.photoHelp;

import java.io.Serializable;

/**
 * 类名称：ImageItem
 * 类描述：图片模型类
 */
public class ImageItem implements Serializable  {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
