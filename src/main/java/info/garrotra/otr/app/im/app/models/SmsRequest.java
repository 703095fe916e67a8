package info.garrotra.otr.app.im.app.models;

import java.util.ArrayList;
import java.util.HashMap;

public class SmsRequest {

	private String isSpecificMsgtoUser;
	private String source;
	private String userIdorg;
	private SMS_API_TYPE smsApiType;
	private String senderUserId;
	private HashMap<String, String> numberMsgs;
	private ArrayList<String> numbers;
	private String status;

	public enum SMS_API_TYPE {
		PROMOTIONAL
	}

	public void setIsSpecificMsgtoUser(String isSpecificMsgtoUser) {
		this.isSpecificMsgtoUser = isSpecificMsgtoUser;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setUserIdorg(String userIdorg) {
		this.userIdorg = userIdorg;
	}

	public void setSmsApiType(SMS_API_TYPE smsApiType) {
		this.smsApiType = smsApiType;
	}

	public void setSenderUserId(String senderUserId) {
		this.senderUserId = senderUserId;
	}

	public void setNumberMsgs(HashMap<String, String> numberMsgs) {
		this.numberMsgs = numberMsgs;
	}

	public void setNumbers(ArrayList<String> numbers) {
		this.numbers = numbers;
	}

	public String getStatus() {
		return status;
	}
}
