/*
 * Records one user's access to a lesson: user and lesson ids, an access id, a remote id, a
 * completed flag, access and update times, and a list of container records. The constructor
 * creates the list empty, and every other field keeps its Java default until set.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.ArrayList;

public class UserAccessdLesson {
	private  ArrayList<ContPushToUser> userAcceessdContainer;
	private String ua_id;
	private String user_id;
	/**
	 * Starts at 0, which this field alone cannot tell apart from a real id of 0.
	 */
	private int remoteId;
	
	public int getRemoteId() {
		return remoteId;
	}

	
	public void setRemoteId(int remoteId) {
		this.remoteId = remoteId;
	}

	private boolean completed;
	
	private String lesson_id;
	
	/**
	 * Stored as a String, like access_time, unlike the Date that Question uses for last_updated.
	 */
	private String last_updated;
	
	public String getUa_id() {
		return ua_id;
	}

	
	public void setUa_id(String ua_id) {
		this.ua_id = ua_id;
	}

	public String getUser_id() {
		return user_id;
	}

	
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}


	public boolean isCompleted() {
		return completed;
	}

	
	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public String getLast_updated() {
		return last_updated;
	}

	
	public void setLast_updated(String last_updated) {
		this.last_updated = last_updated;
	}


	public String getLesson_id() {
		return lesson_id;
	}

	
	public void setLesson_id(String lesson_id) {
		this.lesson_id = lesson_id;
	}


	public String getAccess_time() {
		return access_time;
	}

	
	public void setAccess_time(String access_time) {
		this.access_time = access_time;
	}


	private String access_time; 
	
	
	public UserAccessdLesson(){
		userAcceessdContainer=new ArrayList<ContPushToUser>();
	}
	
	
	public  ArrayList<ContPushToUser> getUserAcceessdContainer() {
		return userAcceessdContainer;
	}

	
	public void setUserAcceessdContainer(
			 ArrayList<ContPushToUser> userAcceessdContainer) {
		this.userAcceessdContainer = userAcceessdContainer;
	}  


	
}
