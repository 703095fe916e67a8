/*
 * Gathers a user id, a list of lesson objects to add, a list of string ids to delete and a
 * string-to-string map of client ids.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.ArrayList;
import java.util.HashMap;

public class LessonsConfig {
	private HashMap<String, String> clientIds = new HashMap<String, String>();
	private ArrayList<String> toBeDeleted;
	private ArrayList<LessonObj> toBeAdded;
	private String userId;
	

	/**
	 * Both lists start empty so callers can add to them at once, and the getters hand back these
	 * same list objects, so any addition changes this config directly.
	 */
	public LessonsConfig() {
		setToBeAdded(new ArrayList<LessonObj>());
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

	public ArrayList<LessonObj> getToBeAdded() {
		return toBeAdded;
	}

	public void setToBeAdded(ArrayList<LessonObj> toBeAdded) {
		this.toBeAdded = toBeAdded;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	

}
