/*
 * Collects a job seeker's education entries and two lists of choices, along with resStatus and
 * userJabberId, which JobsList also carries. All accessors are plain reads and writes with no
 * validation.
 */
package info.garrotra.otr.app.im.app.models;

import java.util.ArrayList;

public class JobSeekerDetails {
	private String resStatus;
	private String userJabberId;
	private String education;
	private String graduateDegree;
	private String graduateSubject;
	private String postGraduateDegree;
	private String postGraduatSubject;
	/**
	 * Both lists start empty, so their getters never return null unless a setter was given null.
	 * The getters return the live list, so a caller adding a job role or state changes this object
	 * in place.
	 */
	private ArrayList<String> selectJobRole =new ArrayList<String>();
	private ArrayList<String> workLocStates=new ArrayList<String>();
	public String getResStatus() {
	
		return resStatus;
	}
	public void setResStatus(String resStatus) {
	
		this.resStatus = resStatus;
	}
	public String getUserJabberId() {
	
		return userJabberId;
	}
	public void setUserJabberId(String userJabberId) {
	
		this.userJabberId = userJabberId;
	}
	public String getEducation() {
	
		return education;
	}
	public void setEducation(String education) {
	
		this.education = education;
	}
	public String getGraduateDegree() {
	
		return graduateDegree;
	}
	public void setGraduateDegree(String graduateDegree) {
	
		this.graduateDegree = graduateDegree;
	}
	public String getGraduateSubject() {
	
		return graduateSubject;
	}
	public void setGraduateSubject(String graduateSubject) {
	
		this.graduateSubject = graduateSubject;
	}
	public String getPostGraduateDegree() {
	
		return postGraduateDegree;
	}
	public void setPostGraduateDegree(String postGraduateDegree) {
	
		this.postGraduateDegree = postGraduateDegree;
	}
	
	public String getPostGraduatSubject() {
	
		return postGraduatSubject;
	}
	public void setPostGraduatSubject(String postGraduatSubject) {
	
		this.postGraduatSubject = postGraduatSubject;
	}
	public ArrayList<String> getSelectJobRole() {
	
		return selectJobRole;
	}
	/**
	 * Both list setters store the caller's list itself rather than a copy, so the caller and this
	 * object share later changes.
	 */
	public void setSelectJobRole(ArrayList<String> selectJobRole) {
	
		this.selectJobRole = selectJobRole;
	}
	public ArrayList<String> getWorkLocStates() {
	
		return workLocStates;
	}
	public void setWorkLocStates(ArrayList<String> workLocStates) {
	
		this.workLocStates = workLocStates;
	}
	
	
	
	
}
