package info.garrotra.otr.app.im.app.models;

public class ContactDetails {

	private long contactId;
	private String contactUserName;
	private boolean isJabberUser;
	private String nickName;
	private long providerId;

	public ContactDetails(long contactId, String contactUserName, boolean isJabberUser, String nickName, long providerId) {
		this.contactId = contactId;
		this.contactUserName = contactUserName;
		this.isJabberUser = isJabberUser;
		this.nickName = nickName;
		this.providerId = providerId;
	}

	public long getContactId() {
		return contactId;
	}

	public String getContactUserName() {
		return contactUserName;
	}

	public boolean getIsJabberUser() {
		return isJabberUser;
	}

	public String getNickName() {
		return nickName;
	}

	public long getProviderId() {
		return providerId;
	}
}
