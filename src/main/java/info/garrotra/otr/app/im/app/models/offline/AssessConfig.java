/*
 * Bundles a client-id map with a list of Assessments to add and a list of id strings to delete;
 * ConfigObj holds one of these as its assessment section.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.ArrayList;
import java.util.HashMap;

public class AssessConfig {
	private HashMap<String, String> clientIds;
	private ArrayList<Assessments> toBeAdded;
	private ArrayList<String> toBeDeleted;

	/**
	 * All three collections are created here, so the getters return empty, non-null collections
	 * until a setter replaces them.
	 */
	public AssessConfig() {
		clientIds = new HashMap<String, String>();
		toBeAdded = new ArrayList<Assessments>();
		toBeDeleted = new ArrayList<String>();

	}

	public HashMap<String, String> getClientIds() {
		return clientIds;
	}

	public void setClientIds(HashMap<String, String> clientIds) {
		this.clientIds = clientIds;
	}

	public ArrayList<Assessments> getToBeAdded() {
		return toBeAdded;
	}

	public void setToBeAdded(ArrayList<Assessments> toBeAdded) {
		this.toBeAdded = toBeAdded;
	}

	public ArrayList<String> getToBeDeleted() {
		return toBeDeleted;
	}

	public void setToBeDeleted(ArrayList<String> toBeDeleted) {
		this.toBeDeleted = toBeDeleted;
	}

}
