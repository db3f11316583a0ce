/*
 * Serializable holder for a head string and a head image string with getters and setters, plus
 * public float width and height fields set directly.
 */
package com.torvelio.qipeibao.bean;

import java.io.Serializable;

public class DetailedBean implements Serializable {
	private String head;
	private String headimg;
	public float width;
	public float height;

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	
}
