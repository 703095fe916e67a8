/*
 * Carries one user's group sync data: a map of client groups, a list of Group objects to add, a
 * list of names or ids to delete, an organisation and a status. The collections start empty and
 * their getters return the live instances, so callers can fill them in place. The setters swap in
 * caller-owned collections.
 */
package info.garrotra.otr.app.im.app.models;

import java.util.ArrayList;
import java.util.HashMap;

public class SyncGroups {

	private String userJabberId;
	/**
	 * Unlike the other String fields, organisation starts as an empty string rather than null.
	 */
	private String organisation="";
	/**
	 * As a HashMap, a repeated key keeps only its last value: putting ("a","x") then ("a","y")
	 * leaves one entry mapped to "y". The map permits one null key and null values, and iteration
	 * order is not defined.
	 */
	private HashMap<String,String> clientGroups = new HashMap<String,String>();
	private ArrayList<Group> toBeAdded = new ArrayList<Group>();
	/**
	 * An ArrayList keeps duplicates and insertion order, so the same entry added twice appears
	 * twice.
	 */
	private ArrayList<String> toBeDeleted = new ArrayList<String>();
	private String status;
	
	public String getOrganisation() {
	
		return organisation;
	}
	public void setOrganisation(String organisation) {
	
		this.organisation = organisation;
	}
	public HashMap<String, String> getClientGroups() {
	
		return clientGroups;
	}
	public void setClientGroups(HashMap<String, String> clientGroups) {
	
		this.clientGroups = clientGroups;
	}
	public String getUserJabberId() {
	
		return userJabberId;
	}
	public void setUserJabberId(String userJabberId) {
	
		this.userJabberId = userJabberId;
	}
	public ArrayList<Group> getToBeAdded() {
	
		return toBeAdded;
	}
	public void setToBeAdded(ArrayList<Group> toBeAdded) {
	
		this.toBeAdded = toBeAdded;
	}
	public ArrayList<String> getToBeDeleted() {
	
		return toBeDeleted;
	}
	public void setToBeDeleted(ArrayList<String> toBeDeleted) {
	
		this.toBeDeleted = toBeDeleted;
	}
	public String getStatus() {
	
		return status;
	}
	public void setStatus(String status) {
	
		this.status = status;
	}
	
	
	
}
