/*
 * Holds a q_uuid and a last-updated time, both as Strings. The fields are package-private, so
 * same-package code can bypass the setters.
 */
package info.garrotra.otr.app.im.app.models;

public class Questionnare {
	String q_uuid;
	String last_updated_time;
	public String getQ_uuid() {
	
		return q_uuid;
	}
	public void setQ_uuid(String q_uuid) {
	
		this.q_uuid = q_uuid;
	}
	public String getLast_updated_time() {
	
		return last_updated_time;
	}
	public void setLast_updated_time(String last_updated_time) {
	
		this.last_updated_time = last_updated_time;
	}
	
}
