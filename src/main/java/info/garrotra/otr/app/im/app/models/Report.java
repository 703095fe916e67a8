package info.garrotra.otr.app.im.app.models;

public class Report {

	private String messageId;
	private String messageContent;
	private String senderId;
	private String groupId;
	private String mreceiverId;

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setMreceiverId(String mreceiverId) {
		this.mreceiverId = mreceiverId;
	}
}
