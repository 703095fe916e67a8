/*
 * Pairs a phone number with a restStatus string, both null until set and both stored without
 * checks.
 */
package info.garrotra.otr.app.im.app.models;

public class ProvideOtp {
	
	private String phoneNumber;
	private String restStatus;
	
	public String getPhoneNumber() {
	
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
	
		this.phoneNumber = phoneNumber;
	}
	public String getRestStatus() {
	
		return restStatus;
	}
	public void setRestStatus(String restStatus) {
	
		this.restStatus = restStatus;
	}
	
	
	
}
