/*
 * Holds content, a recipient and an Enum.ModeOfSharing value, all null until set. The accessors
 * store and return each value unchanged, so choosing between sharing modes happens elsewhere.
 */
package info.garrotra.otr.app.im.app.models;

public class ShareEventPayload {

	private String content;
	private Enum.ModeOfSharing modeOfSharing;
	private String receipient;
	
	public String getReceipient() {
	
		return receipient;
	}
	public void setReceipient(String receipient) {
	
		this.receipient = receipient;
	}
	public Enum.ModeOfSharing getModeOfSharing() {
		return modeOfSharing;
	}
	public void setModeOfSharing(Enum.ModeOfSharing modeOfSharing) {
	
		this.modeOfSharing = modeOfSharing;
	}
	public String getContent() {
	
		return content;
	}
	public void setContent(String content) {
	
		this.content = content;
	}
	
	
	
}
