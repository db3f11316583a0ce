/*
 * Holds an icon id, icon and icon text for one grid entry, all supplied together through the
 * constructor and changeable later by setters. toString prints all three values, which helps when
 * logging entries.
 */
package com.torvelio.qipeibao.bean;

public class IndexGridBean {
	private String icon_id;
	private String icon;
	private String icon_text;

	public String getIcon_id() {
		return icon_id;
	}

	public void setIcon_id(String icon_id) {
		this.icon_id = icon_id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon_text() {
		return icon_text;
	}

	public void setIcon_text(String icon_text) {
		this.icon_text = icon_text;
	}

	/**
	 * There is no no-argument constructor, so every instance needs all three values at creation.
	 */
	public IndexGridBean(String icon_id, String icon, String icon_text) {
		super();
		this.icon_id = icon_id;
		this.icon = icon;
		this.icon_text = icon_text;
	}

	@Override
	public String toString() {
		return "IndexGridBean [icon_id=" + icon_id + ", icon=" + icon
				+ ", icon_text=" + icon_text + "]";
	}
	
	

}
