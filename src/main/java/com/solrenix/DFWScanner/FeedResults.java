/*
 * Holds one post's title, time, content, link and summary through plain getters and setters with
 * no checks, so any field stays null until it is set. MyCustomBaseAdapter reads the title, summary
 * and time to fill each row.
 */
package com.solrenix.DFWScanner;

public class FeedResults {
	private String title;
	private String time;
	private String content;
	private String link;
	private String summary;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
