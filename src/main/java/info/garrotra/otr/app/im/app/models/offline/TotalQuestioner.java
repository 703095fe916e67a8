/*
 * Holds the state of one questionnaire run: its web form, its container, lesson and assessment
 * ids, the current question id, the question count, a status enum, a last-question flag and
 * several other ids. Each accessor only stores or returns its field, and no method moves from one
 * question to the next, so the caller updates current_qid and is_last_question itself.
 */
package info.garrotra.otr.app.im.app.models.offline;

import info.garrotra.otr.app.im.app.models.Enum.QuestionnareStatus;
import info.garrotra.otr.app.im.app.models.pojo.WebForm;

public class TotalQuestioner {
	private WebForm webform;
	
	private String container_id;
	
	/**
	 * Not bounded by no_of_questions here; nothing stops it from being set past the count or below
	 * zero.
	 */
	private int current_qid;
	
	private int no_of_questions;
	
	
	private String android_prepath;
	
	private String lession_level;
	
	private String assessment_id;
	
	
	/**
	 * A String here, while Question keeps lesson_id as an int, so passing it between the two needs
	 * a conversion.
	 */
	private String lesson_id;
	
	private String owner_id;
	
	private String container_push_id;
	
	
	
	
	/**
	 * An int that is 0 until set, unlike the String ids above.
	 */
	private int user_accessed_assessment_id;
	
	
	
	public QuestionnareStatus getQuestionnareStatus() {
		return questionnareStatus;
	}

	
	public void setQuestionnareStatus(QuestionnareStatus questionnareStatus) {
		this.questionnareStatus = questionnareStatus;
	}

	/**
	 * Null until setQuestionnareStatus is called, so readers should handle a missing status.
	 */
	private QuestionnareStatus questionnareStatus;
	
	
	public String getAndroid_prepath() {
		return android_prepath;
	}

	
	public void setAndroid_prepath(String android_prepath) {
		this.android_prepath = android_prepath;
	}

	public String getUser_container_question_id() {
		return user_container_question_id;
	}

	
	public void setUser_container_question_id(String user_container_question_id) {
		this.user_container_question_id = user_container_question_id;
	}

	private String user_container_question_id;
	
	public int getNo_of_questions() {
		return no_of_questions;
	}

	
	public void setNo_of_questions(int no_of_questions) {
		this.no_of_questions = no_of_questions;
	}

	public String getContainer_id() {
		return container_id;
	}

	
	public void setContainer_id(String container_id) {
		this.container_id = container_id;
	}

	public String getTitle() {
		return title;
	}

	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getUuid() {
		return uuid;
	}

	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getLesson_id() {
		return lesson_id;
	}

	
	public void setLesson_id(String lesson_id) {
		this.lesson_id = lesson_id;
	}

	public String getNew_quuid() {
		return new_quuid;
	}

	
	public void setNew_quuid(String new_quuid) {
		this.new_quuid = new_quuid;
	}
	
	private String title;
	
	private String uuid;
	
	private String new_quuid;
	
	/**
	 * Has no access modifier, so classes in this package can use it directly as well as through
	 * getRemoteId and setRemoteId.
	 */
	int remoteId;
	
	public WebForm getWebform() {
		return webform;
	}

	
	public void setWebform(WebForm webform) {
		this.webform = webform;
	}

	
	public int getCurrent_qid() {
		return current_qid;
	}

	
	public void setCurrent_qid(int current_qid) {
		this.current_qid = current_qid;
	}

	public String getLession_level() {
		return lession_level;
	}

	
	public void setLession_level(String lession_level) {
		this.lession_level = lession_level;
	}

	public String getAssessment_id() {
		return assessment_id;
	}

	
	public void setAssessment_id(String assessment_id) {
		this.assessment_id = assessment_id;
	}

	public int getUser_accessed_assessment_id() {
		return user_accessed_assessment_id;
	}

	
	public void setUser_accessed_assessment_id(int user_accessed_assessment_id) {
		this.user_accessed_assessment_id = user_accessed_assessment_id;
	}

	public String getOwner_id() {
		return owner_id;
	}

	
	public void setOwner_id(String owner_id) {
		this.owner_id = owner_id;
	}

	public String getContainer_push_id() {
		return container_push_id;
	}

	
	public void setContainer_push_id(String container_push_id) {
		this.container_push_id = container_push_id;
	}

	
	
	
	/**
	 * Named is_last_question rather than isIs_last_question, matching the field; it returns false
	 * until set.
	 */
	public boolean is_last_question() {
		return is_last_question;
	}

	
	public void setIs_last_question(boolean is_last_question) {
		this.is_last_question = is_last_question;
	}

	/**
	 * Defaults to false; nothing here sets it from current_qid and no_of_questions, so the caller
	 * must keep it in step.
	 */
	private boolean is_last_question;

	public int getRemoteId() {
		return remoteId;
	}

	
	public void setRemoteId(int remoteId) {
		this.remoteId = remoteId;
	}

	
	
}
