package info.garrotra.otr.app.im.app.models;

import android.net.Uri;

/** A chat message the user picked (long press) to forward, share, delete or report. */
public class ShareMessageObject {

	private long msgId;
	private String message;
	private String mimeType;
	private Uri mediaUri;
	private String httpFileId;
	private String fileExtension;
	private String groupJid;
	private String senderJid;
	private String currentUserJid;
	private int position;
	private int messageType;

	public ShareMessageObject(long msgId, String message, String mimeType, Uri mediaUri, String httpFileId,
			String fileExtension, String groupJid, String senderJid, String currentUserJid, int position,
			int messageType) {
		this.msgId = msgId;
		this.message = message;
		this.mimeType = mimeType;
		this.mediaUri = mediaUri;
		this.httpFileId = httpFileId;
		this.fileExtension = fileExtension;
		this.groupJid = groupJid;
		this.senderJid = senderJid;
		this.currentUserJid = currentUserJid;
		this.position = position;
		this.messageType = messageType;
	}

	public long getMsgId() {
		return msgId;
	}

	public String getMessage() {
		return message;
	}

	public String getMimeType() {
		return mimeType;
	}

	public Uri getMediaUri() {
		return mediaUri;
	}

	public String getHttpFileId() {
		return httpFileId;
	}

	public void setHttpFileId(String httpFileId) {
		this.httpFileId = httpFileId;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public String getGroupJid() {
		return groupJid;
	}

	public String getSenderJid() {
		return senderJid;
	}

	public String getCurrentUserJid() {
		return currentUserJid;
	}

	public int getPosition() {
		return position;
	}

	/** The stored message type: 1 for a received message, 0 for a sent one. */
	public int getMessageType() {
		return messageType;
	}
}
