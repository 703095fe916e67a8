/*
 * Holds one event's descriptive fields and carries them between Android components as a
 * Parcelable. writeToParcel flattens the fields in a fixed sequence, and the Parcel constructor,
 * reached through CREATOR, reads them back in exactly that sequence. The two enum fields travel as
 * ints rather than objects. Apart from the parcel code, the class is plain getters and setters
 * over private fields.
 */
package info.garrotra.otr.app.im.app.models;

import android.os.Parcel;
import android.os.Parcelable;

public class EventDesc implements Parcelable {

    private int eventId;
    private String eventName;
    private String hostId;

    private String hostName;
    private String eventDescription;
    private Constants.EventType eventType;

    private String startDateTime;
    private String endDateTime;
    private String eventGroupId;
    private String venue;
    private String venuAddress;
    private String content_file_id;
    private Enum.EventStatus eventStatus;

    @Override
    public int describeContents() {
        // Returning 0 tells Android the parcel carries no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as read back in EventDesc(Parcel); -1 marks a null enum
        dest.writeInt(eventId);
        dest.writeString(eventName);
        dest.writeString(hostId);
        dest.writeString(hostName);
        dest.writeString(eventDescription);
        // An ordinal depends on the declaration order of Constants.EventType, so a value written
        // and read by code with a reordered enum would map to a different constant.
        dest.writeInt(eventType != null ? eventType.ordinal() : -1);

        dest.writeString(startDateTime);
        dest.writeString(endDateTime);
        dest.writeString(eventGroupId);
        dest.writeString(venue);
        dest.writeString(venuAddress);
        dest.writeString(content_file_id);
        // Same ordinal scheme as eventType, here against Enum.EventStatus.
        dest.writeInt(eventStatus != null ? eventStatus.ordinal() : -1);

    }

    /**
     * Android finds this public static field by the name CREATOR when unparceling.
     * createFromParcel delegates to the Parcel constructor, and newArray only sizes an empty
     * array.
     */
    public static final Parcelable.Creator<EventDesc> CREATOR = new Parcelable.Creator<EventDesc>() {
        @Override
        public EventDesc createFromParcel(Parcel source) {
            return new EventDesc(source);
        }

        @Override
        public EventDesc[] newArray(int size) {
            return new EventDesc[size];
        }
    };

    /**
     * Only id and name are set; every other String and both enums stay null. Parcelling such an
     * object writes nulls and the null marker for both enums.
     */
    public EventDesc(int event_id, String event_name) {
        super();

        this.eventId = event_id;
        this.eventName = event_name;
    }

    /**
     * Must consume an int, four strings, an int, six strings and a final int, matching
     * writeToParcel. A field added to one method without the same position in the other shifts
     * every later read.
     */
    public EventDesc(Parcel source) {
       /*
        * Reconstruct from the Parcel
        */
        eventId = source.readInt();
        eventName = source.readString();
        hostId = source.readString();
        hostName = source.readString();
        eventDescription = source.readString();
        int type = source.readInt();
        // A negative value restores null. Any other value indexes values(), so 1 yields the second
        // declared constant, and a value at or past the enum's size throws
        // ArrayIndexOutOfBoundsException.
        eventType = type >= 0 ? Constants.EventType.values()[type] : null;
        startDateTime = source.readString();
        endDateTime = source.readString();
        eventGroupId = source.readString();
        venue = source.readString();
        venuAddress = source.readString();
        content_file_id = source.readString();
        int status = source.readInt();
        eventStatus = status >= 0 ? Enum.EventStatus.values()[status] : null;

    }

    public Constants.EventType getEventType() {
        return eventType;
    }

    public void setEventType(Constants.EventType eventType) {
        this.eventType = eventType;
    }


    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getEventGroupId() {
        return eventGroupId;
    }

    public void setEventGroupId(String eventGroupId) {
        this.eventGroupId = eventGroupId;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getVenuAddress() {
        return venuAddress;
    }

    public void setVenuAddress(String venuAddress) {
        this.venuAddress = venuAddress;
    }

    public String getContent_file_id() {
        return content_file_id;
    }

    public void setContent_file_id(String content_file_id) {
        this.content_file_id = content_file_id;
    }

    public Enum.EventStatus getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(Enum.EventStatus eventStatus) {
        this.eventStatus = eventStatus;
    }

}
