package info.garrotra.otr.app.im.app.models;

import java.util.ArrayList;

public class EditGroup {

	private String group_id;
	private Enum.GroupType type;
	private String user_jabber_id;
	private ArrayList<Participant> participants = new ArrayList<Participant>();

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setType(Enum.GroupType type) {
		this.type = type;
	}

	public void setUser_jabber_id(String user_jabber_id) {
		this.user_jabber_id = user_jabber_id;
	}

	public ArrayList<Participant> getParticipants() {
		return participants;
	}
}
