package info.garrotra.otr.app.im.app.models;

public class ValidateOtp {

	private String phoneNumber;
	private String otp;

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}
}
