/*
 * Holds a contact-sync payload: one user's jabber id, a status string and three Contact lists,
 * reached through plain getters and setters with no further logic. Each list starts empty, and
 * each getter hands back the stored list itself, so callers can fill it in place.
 */
package info.garrotra.otr.app.im.app.models;

import java.util.ArrayList;

public class UpdateContactsList {

	private String user_jabber_id;
	private String status;
	/**
	 * Starting as an empty list means the getters return non-null until a setter stores something
	 * else, null included.
	 */
	private ArrayList<Contact> update_contacts_list = new ArrayList<Contact>();
	private ArrayList<Contact> available_jabber_contacts = new ArrayList<Contact>();
	private ArrayList<Contact> available_phonebook_contacts = new ArrayList<Contact>();

	public String getUser_jabber_id() {
		return user_jabber_id;
	}

	public void setUser_jabber_id(String user_jabber_id) {
		this.user_jabber_id = user_jabber_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<Contact> getUpdate_contacts_list() {
		return update_contacts_list;
	}

	public void setUpdate_contacts_list(ArrayList<Contact> update_contacts_list) {
		this.update_contacts_list = update_contacts_list;
	}

	public ArrayList<Contact> getAvailable_jabber_contacts() {
		return available_jabber_contacts;
	}

	public void setAvailable_jabber_contacts(
			ArrayList<Contact> available_jabber_contacts) {
		this.available_jabber_contacts = available_jabber_contacts;
	}

	public ArrayList<Contact> getAvailable_phonebook_contacts() {
		return available_phonebook_contacts;
	}

	public void setAvailable_phonebook_contacts(
			ArrayList<Contact> available_phonebook_contacts) {
		this.available_phonebook_contacts = available_phonebook_contacts;
	}

}
