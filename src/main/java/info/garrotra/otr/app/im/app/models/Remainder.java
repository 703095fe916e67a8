/*
 * Holds a message, a start Date, an id and a resStatus, each stored as given and null until set.
 */
package info.garrotra.otr.app.im.app.models;

import java.util.Date;

public class Remainder {
	private String message;
	private Date start_date_time;
	private String remainder_id;
	private String resStatus;
	
	public String getMessage() {
	
		return message;
	}
	public void setMessage(String message) {
	
		this.message = message;
	}
	/**
	 * Date is mutable, and both the getter and setter share the same instance, so a caller calling
	 * setTime on it changes this object's start time.
	 */
	public Date getStart_date_time() {
	
		return start_date_time;
	}
	public void setStart_date_time(Date start_date_time) {
	
		this.start_date_time = start_date_time;
	}
	public String getRemainder_id() {
	
		return remainder_id;
	}
	public void setRemainder_id(String remainder_id) {
	
		this.remainder_id = remainder_id;
	}
	public String getResStatus() {
	
		return resStatus;
	}
	public void setResStatus(String resStatus) {
	
		this.resStatus = resStatus;
	}
	
	
	
	
}
