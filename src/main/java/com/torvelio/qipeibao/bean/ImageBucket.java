/*
 * Groups an ImageItem list under a bucket name; count is a separate field starting at zero, not
 * derived from imageList.
 */
package com.torvelio.qipeibao.bean;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
