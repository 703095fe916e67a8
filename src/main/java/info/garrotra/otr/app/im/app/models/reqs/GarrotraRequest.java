/*
 * Wraps a single integer code that says which kind of request is meant, with named constants for
 * the known codes.
 */
package info.garrotra.otr.app.im.app.models.reqs;

public class GarrotraRequest {

	public static final int CONTACTS_SYNC_REQUEST = 1;
	public static final int AVAILABLE_GROUPS_REQUEST = 2;
	public static final int DISCOVER_GROUPS_REQUEST = 3;
	public static final int INITAILIZE_GROUPS = 4;
	public static final int CONFIG_SUB = 5;
	public static final int LESSON_SUB = 6;
	public static final int SYNC_WEBVIEW_FILES = 7;
	public static final int GARROTRA_TRACKING_EVENT_REQ = 8;
	public static final int SEND_PENDING_GARROTRA_TRACKING_EVENTS = 9;

	private int requestType;

	/**
	 * Any int is accepted, including values outside the constants 1 to 9, and setRequestType can
	 * change the code later.
	 */
	public GarrotraRequest(int requestType) {
		super();
		this.requestType = requestType;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

}
