/*
 * One news item: id, image and link addresses, title, body, publication date and view count, all
 * kept as strings.
 */
package com.bravivan.konkamobile.model;

public class NewsInfo {

	private String id;
	private String imageUrl;
	private String linkUrl;
	private String title;
	private String content;
	/**
	 * The date and the view count are text, so sorting or counting by them needs parsing first;
	 * any field left unset stays null.
	 */
	private String pub_date;
	private String viewCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPub_date() {
		return pub_date;
	}

	public void setPub_date(String pub_date) {
		this.pub_date = pub_date;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}
}
