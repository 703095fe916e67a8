/*
 * Mutable bean for an invite pool tied to an event and a host. It holds ids, a name, an image
 * content id and two status strings, plus two lists: Participant invitees and group strings. Both
 * lists start as empty ArrayLists, so their getters return non-null lists until a setter stores
 * something else.
 */
package info.garrotra.otr.app.im.app.models;

import java.util.ArrayList;

public class InvitePool {

    private String event_id;
    private ArrayList<Participant> invities = new ArrayList<Participant>();
    private String invite_pool_id;
    private String resStatus;
    private String host_id;
    private String name;
    /**
     * Two String fields share one declaration: image_content_id and poolStatus.
     */
    private String image_content_id, poolStatus;
    private ArrayList<String> invitesFromGroups = new ArrayList<String>();

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public ArrayList<String> getInvitesFromGroups() {
        return invitesFromGroups;
    }

    public void setInvitesFromGroups(ArrayList<String> invitesFromGroups) {
        this.invitesFromGroups = invitesFromGroups;
    }

    /**
     * Returns the live list, so adding to the result changes this pool.
     */
    public ArrayList<Participant> getInvities() {
        return invities;
    }

    /**
     * Stores the caller's list itself, so later changes by the caller show up here too.
     */
    public void setInvities(ArrayList<Participant> invities) {
        this.invities = invities;
    }

    public String getInvite_pool_id() {
        return invite_pool_id;
    }

    public void setInvite_pool_id(String invite_pool_id) {
        this.invite_pool_id = invite_pool_id;
    }

    public String getResStatus() {
        return resStatus;
    }

    public void setResStatus(String resStatus) {
        this.resStatus = resStatus;
    }

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_content_id() {
        return image_content_id;
    }

    public void setImage_content_id(String image_content_id) {
        this.image_content_id = image_content_id;
    }

    public String getPoolStatus() {
        return poolStatus;
    }

    public void setPoolStatus(String poolStatus) {
        this.poolStatus = poolStatus;
    }


}
