/*
 * Carries a status, a user id, a string-to-string map of client ids, a list of UserAssess entries
 * to add and a list of id strings to delete, with only getters and setters.
 */
package info.garrotra.otr.app.im.app.models.assessmnts;

import java.util.ArrayList;
import java.util.HashMap;

public class AvailableUserAssess {

	private String status;
	private ArrayList<UserAssess> toBeAdded;

	private ArrayList<String> toBeDeleted;
	private String userId;
	private HashMap<String, String> clientIds = new HashMap<String, String>();

	/**
	 * Both lists are created here and clientIds at its declaration, so a fresh object returns
	 * empty, non-null collections until a setter stores something else.
	 */
	public AvailableUserAssess() {
		setToBeAdded(new ArrayList<UserAssess>());
		toBeDeleted = new ArrayList<String>();

	}

	public HashMap<String, String> getClientIds() {
		return clientIds;
	}

	public void setClientIds(HashMap<String, String> clientIds) {
		this.clientIds = clientIds;
	}

	public ArrayList<String> getToBeDeleted() {
		return toBeDeleted;
	}

	public void setToBeDeleted(ArrayList<String> toBeDeleted) {
		this.toBeDeleted = toBeDeleted;
	}

	public ArrayList<UserAssess> getToBeAdded() {
		return toBeAdded;
	}

	public void setToBeAdded(ArrayList<UserAssess> toBeAdded) {
		this.toBeAdded = toBeAdded;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
