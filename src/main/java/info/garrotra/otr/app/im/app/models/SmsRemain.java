/*
 * Holds SMS count figures together with status, org and sender id strings. Each accessor is a
 * plain read or write.
 */
package info.garrotra.otr.app.im.app.models;

public class SmsRemain {

	/**
	 * Both counts start at 0, and no setter checks that remainCount stays within totalAvailable,
	 * so values such as 5 and 3 are accepted as given.
	 */
	private int remainCount;
	private int totalAvailable;
	private String status;
	private String org;
	private String senderId;
	
	public String getOrg() {
	
		return org;
	}
	public void setOrg(String org) {
	
		this.org = org;
	}
	public String getSenderId() {
	
		return senderId;
	}
	public void setSenderId(String senderId) {
	
		this.senderId = senderId;
	}
	public int getRemainCount() {
	
		return remainCount;
	}
	public void setRemainCount(int remainCount) {
	
		this.remainCount = remainCount;
	}
	public int getTotalAvailable() {
	
		return totalAvailable;
	}
	public void setTotalAvailable(int totalAvailable) {
	
		this.totalAvailable = totalAvailable;
	}
	public String getStatus() {
	
		return status;
	}
	public void setStatus(String status) {
	
		this.status = status;
	}
	
	
	
	
}
