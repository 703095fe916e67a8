package info.garrotra.otr.app.im.app.models.tracker;

public class HitRequest extends BaseRequest {

	private String eventName;
	private String eventValue;
	private long eventTimestamp;

	public HitRequest() {
		super(RequestType.HIT);
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventValue() {
		return eventValue;
	}

	public void setEventValue(String eventValue) {
		this.eventValue = eventValue;
	}

	public long getEventTimestamp() {
		return eventTimestamp;
	}

	public void setEventTimestamp(long eventTimestamp) {
		this.eventTimestamp = eventTimestamp;
	}
}
