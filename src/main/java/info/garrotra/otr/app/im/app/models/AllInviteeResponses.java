/*
 * Wraps a list of InviteResponse objects that starts empty; the getter returns that same list, so
 * adding to it changes this object.
 */
package info.garrotra.otr.app.im.app.models;

import java.util.ArrayList;
import java.util.List;

public class AllInviteeResponses {

    private List<InviteResponse> all_responses=new ArrayList<InviteResponse>();

    public List<InviteResponse> getAll_responses() {
        return all_responses;
    }

    public void setAll_responses(List<InviteResponse> all_responses) {
        this.all_responses = all_responses;
    }
}
