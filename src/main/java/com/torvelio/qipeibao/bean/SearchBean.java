/*
 * Plain data holder for one search result, with integer id, hits, contactnum, comments and grade
 * and string name, dpcate, zhuy and headimage, each reached through a getter and setter. It relies
 * on the implicit no-argument constructor, so it can be filled field by field.
 */
package com.torvelio.qipeibao.bean;

public class SearchBean {
	/**
	 * Until a setter runs, the int fields read as 0 and the String fields as null.
	 */
	private int id;
	private String name;
	private String dpcate;
	private String zhuy;
	private int hits;
	private int contactnum;
	private int comments;
	private int grade;
	private String headimage;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getZhuy() {
		return zhuy;
	}
	public void setZhuy(String zhuy) {
		this.zhuy = zhuy;
	}
	public int getHits() {
		return hits;
	}
	public void setHits(int hits) {
		this.hits = hits;
	}
	public int getContactnum() {
		return contactnum;
	}
	public void setContactnum(int contactnum) {
		this.contactnum = contactnum;
	}
	public int getComments() {
		return comments;
	}
	public void setComments(int comments) {
		this.comments = comments;
	}
	public int getGrade() {
		return grade;
	}
	/**
	 * Any int is stored as given; no range is enforced for grade.
	 */
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public String getDpcate() {
		return dpcate;
	}
	public void setDpcate(String dpcate) {
		this.dpcate = dpcate;
	}
	public String getHeadimage() {
		return headimage;
	}
	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}
}
