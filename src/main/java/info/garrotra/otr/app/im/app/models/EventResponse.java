/*
 * Mutable holder pairing an event id, an invitation id and a request id with a response string,
 * exposed through getters and setters.
 */
package info.garrotra.otr.app.im.app.models;

public class EventResponse {

    /**
     * Package-private, so classes in this package may bypass the accessors. Ints default to 0 and
     * response to null until set.
     */
    int eventId;
    int invitationId;
    int reqId;
    String response;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getReqId() {
        return reqId;
    }

    public void setReqId(int reqId) {
        this.reqId = reqId;
    }

    public int getInvitationId() {
        return invitationId;
    }

    public void setInvitationId(int invitationId) {
        this.invitationId = invitationId;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

}
