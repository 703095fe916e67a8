/*
 * Carries one outgoing message's id, body, MIME type, file extension, sent time, translated flag
 * and upload status. Field declarations are interleaved with accessors, and each accessor is a
 * plain read or write.
 */
package info.garrotra.otr.app.im.app.models;

public class PostponedMessage {

	private long msgId;
	private String body;
	private String mimeType;
	private String fileExtenstion;
	public String getFileExtenstion() {	
		return fileExtenstion;
	}
	public void setFileExtenstion(String fileExtenstion) {	
		this.fileExtenstion = fileExtenstion;
	}
	/**
	 * The sent time is a raw long taken as given, with no unit conversion or check here.
	 */
	private long messageSentTime;
	public long getMessageSentTime() {	
		return messageSentTime;
	}
	public void setMessageSentTime(long messageSentTime) {	
		this.messageSentTime = messageSentTime;
	}
	/**
	 * As primitives, isTranslated starts false and uploadStatus starts 0, so an unset message
	 * reads as untranslated with status 0.
	 */
	private boolean isTranslated;
	private int uploadStatus;

	public long getMsgId() {
	
		return msgId;
	}
	public void setMsgId(long msgId) {
	
		this.msgId = msgId;
	}
	public String getBody() {
	
		return body;
	}
	public void setBody(String body) {
	
		this.body = body;
	}
	public String getMimeType() {
	
		return mimeType;
	}
	public void setMimeType(String mimeType) {
	
		this.mimeType = mimeType;
	}
	public boolean isTranslated() {
	
		return isTranslated;
	}
	public void setIsTranslated(boolean isTranslated) {
	
		this.isTranslated = isTranslated;
	}
	public int getUploadStatus() {
	
		return uploadStatus;
	}
	public void setUploadStatus(int uploadStatus) {
	
		this.uploadStatus = uploadStatus;
	}

}
