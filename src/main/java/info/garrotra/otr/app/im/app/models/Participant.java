/*
 * Describes one member of a group: contact details, a jabber-user flag, who last edited the
 * member, and two Enum-typed settings for access and membership. It is Serializable with a fixed
 * version id, and the constructor supplies the only non-default value.
 */
package info.garrotra.otr.app.im.app.models;

import java.io.Serializable;

public class Participant implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String email;
	private String phone;
	private String contact_id;
	private boolean is_jabber_user;
	private String memberEditedBy;
	private Enum.MemberAccessType groupAccessType;
	private Enum.MemShipType memberShipType;
	
	/**
	 * After construction, groupAccessType is NONE, memberShipType is null and is_jabber_user is
	 * false. Code reading membership type must therefore handle null, while access type starts
	 * defined.
	 */
	public Participant() {
		this.groupAccessType = Enum.MemberAccessType.NONE;
	}
	
	public Enum.MemShipType getMemberShipType() {
		return memberShipType;
	}

	public void setMemberShipType(Enum.MemShipType memberShipType) {
		this.memberShipType = memberShipType;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMemberEditedBy() {
		return memberEditedBy;
	}

	public void setMemberEditedBy(String memberEditedBy) {
		this.memberEditedBy = memberEditedBy;
	}

	public String getContact_id() {
	
		return contact_id;
	}

	public void setContact_id(String contact_id) {
	
		this.contact_id = contact_id;
	}
	
	public boolean isIs_jabber_user() {
	
		return is_jabber_user;
	}

	public void setIs_jabber_user(boolean is_jabber_user) {
	
		this.is_jabber_user = is_jabber_user;
	}

	public Enum.MemberAccessType getGroupAccessType() {
		return groupAccessType;
	}

	/**
	 * Nothing stops a caller passing null here, which replaces the NONE default set by the
	 * constructor.
	 */
	public void setGroupAccessType(Enum.MemberAccessType groupAccessType) {
		this.groupAccessType = groupAccessType;
	}
}
