/*
 * Holds one job listing as plain mutable fields: location parts, post time, query text, raw data,
 * formatted location, snippet, two titles, source, company, key, group id, URL, an id and a used
 * flag. Each field has its own getter and setter, and neither reads nor changes any other field.
 * Implementing Serializable lets whole instances be written and read back through Java
 * serialization, with every field below included because none is transient.
 */
package info.garrotra.otr.app.im.app.models;

import java.io.Serializable;

public class JobsDs implements Serializable {
	/**
	 * Starts at 0 until setId is called, and nothing here checks that ids are unique.
	 */
	private int id;
	private String city;
	private String state;
	private String country;
	private String postTime;
	private String queryStr;
	private String data;
	private String formatedLoc;
	private String snippet;
	private String jobtitle;
	/**
	 * Kept apart from jobtitle: setting one never fills or changes the other.
	 */
	private String garrotraJobTitle;
	private String source;
	/**
	 * Starts false, and only setUsed changes it.
	 */
	private boolean used;
	private String company;
	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 * Declared between accessor methods, but like every other reference field here it stays null
	 * until its setter runs.
	 */
	private String jobkey;
	/**
	 * Stored exactly as given, so an empty or null group id is kept as it is.
	 */
	private String group_id;
	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	/**
	 * The URL string is stored unchecked, with no parsing or validation.
	 */
	private String url;
	
	public int getId() {
	
		return id;
	}
	public void setId(int id) {
	
		this.id = id;
	}
	public String getCity() {
	
		return city;
	}
	public void setCity(String city) {
	
		this.city = city;
	}
	public String getState() {
	
		return state;
	}
	public void setState(String state) {
	
		this.state = state;
	}
	public String getCountry() {
	
		return country;
	}
	public void setCountry(String country) {
	
		this.country = country;
	}
	public String getPostTime() {
	
		return postTime;
	}
	public void setPostTime(String postTime) {
	
		this.postTime = postTime;
	}
	public String getQueryStr() {
	
		return queryStr;
	}
	public void setQueryStr(String queryStr) {
	
		this.queryStr = queryStr;
	}
	public String getData() {
	
		return data;
	}
	public void setData(String data) {
	
		this.data = data;
	}
	public String getFormatedLoc() {
	
		return formatedLoc;
	}
	public void setFormatedLoc(String formatedLoc) {
	
		this.formatedLoc = formatedLoc;
	}
	public String getSnippet() {
	
		return snippet;
	}
	public void setSnippet(String snippet) {
	
		this.snippet = snippet;
	}
	public String getJobtitle() {
	
		return jobtitle;
	}
	public void setJobtitle(String jobtitle) {
	
		this.jobtitle = jobtitle;
	}
	public String getSource() {
	
		return source;
	}
	public void setSource(String source) {
	
		this.source = source;
	}
	public String getJobkey() {
	
		return jobkey;
	}
	public void setJobkey(String jobkey) {
	
		this.jobkey = jobkey;
	}
	public String getUrl() {
	
		return url;
	}
	public void setUrl(String url) {
	
		this.url = url;
	}
	public String getGarrotraJobTitle() {
	
		return garrotraJobTitle;
	}
	public boolean isUsed() {
	
		return used;
	}
	public void setUsed(boolean used) {
	
		this.used = used;
	}
	/**
	 * Placed after isUsed, but it pairs with getGarrotraJobTitle above.
	 */
	public void setGarrotraJobTitle(String garrotraJobTitle) {
	
		this.garrotraJobTitle = garrotraJobTitle;
	}
	
	
	
}
