/*
 * Records one user's answer to one question inside a container: ids for the row, container, push
 * and question, the answer text, the correct option sequence, marking results, submission and skip
 * state, and flags for an uploaded answer file and for ignoring the item. It is Serializable and
 * holds no logic. Each setter just overwrites its field, so callers decide when fields are filled
 * and how strings such as is_submitted or marks are encoded.
 */
package info.garrotra.otr.app.im.app.models.pojo;

import java.io.Serializable;

public class ContainerUserQuestionsDAO implements Serializable {
	/**
	 * These package-private fields can be read or written directly by code in the same package,
	 * bypassing the accessors.
	 */
	String id, submitted_time, is_submitted, is_marked, container_push_id, cid, q_uuid, new_uuid;
	/**
	 * qid is an int, so an unset question id reads as 0, while q_uuid and the other string ids
	 * read as null.
	 */
	int qid;
	String user_answer, opt_correct_sequence, marks, normalised_value, last_updated, user_skip_reason,lessonId;
	/**
	 * isCorrect is a primitive, so it is false until one of its two setters runs.
	 */
	boolean isCorrect;
	private String userAnsFileData;
	/**
	 * Both flags default to false, and userAnsFileData and ignoreReason default to null, until
	 * they are set.
	 */
	private boolean isAnsFileUploaded,isIgnore;
	private String ignoreReason;

	public boolean isIgnore() {
		return isIgnore;
	}

	public void setIsIgnore(boolean isIgnore) {
		this.isIgnore = isIgnore;
	}

	public String getIgnoreReason() {
		return ignoreReason;
	}

	public void setIgnoreReason(String ignoreReason) {
		this.ignoreReason = ignoreReason;
	}

	public String getUserAnsFileData() {
		return userAnsFileData;
	}

	public void setUserAnsFileData(String userAnsFileData) {
		this.userAnsFileData = userAnsFileData;
	}

	public boolean isAnsFileUploaded() {
		return isAnsFileUploaded;
	}

	public void setIsAnsFileUploaded(boolean isAnsFileUploaded) {
		this.isAnsFileUploaded = isAnsFileUploaded;
	}

	/**
	 * setIsCorrect and setCorrect both assign the same field, so either can be used and the last
	 * call wins.
	 */
	public void setIsCorrect(boolean isCorrect) {
		this.isCorrect = isCorrect;
	}

	public boolean isCorrect() {
		return isCorrect;
	}

	public void setCorrect(boolean isCorrect) {
		this.isCorrect = isCorrect;
	}

	public String getLessonId() {
		return lessonId;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public String getUser_skip_reason() {
		return user_skip_reason;
	}

	public void setUser_skip_reason(String user_skip_reason) {
		this.user_skip_reason = user_skip_reason;
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getContainer_push_id() {
		return container_push_id;
	}

	public void setContainer_push_id(String container_push_id) {
		this.container_push_id = container_push_id;
	}

	public String getCid() {
		return cid;
	}
	
	public void setCid(String cid) {
		this.cid = cid;
	}
	
	public int getQid() {
		return qid;
	}
	
	public void setQid(int qid) {
		this.qid = qid;
	}
	
	public String getUser_answer() {
		return user_answer;
	}
	
	public void setUser_answer(String user_answer) {
		this.user_answer = user_answer;
	}
	
	public String getOpt_correct_sequence() {
		return opt_correct_sequence;
	}
	
	public void setOpt_correct_sequence(String opt_correct_sequence) {
		this.opt_correct_sequence = opt_correct_sequence;
	}
	
	public String getMarks() {
		return marks;
	}
	
	public void setMarks(String marks) {
		this.marks = marks;
	}
	
	public String getLast_updated() {
		return last_updated;
	}
	
	public void setLast_updated(String last_updated) {
		this.last_updated = last_updated;
	}
	
	public String getIs_submitted() {
		return is_submitted;
	}
	
	public void setIs_submitted(String is_submitted) {
		this.is_submitted = is_submitted;
	}
	
	public String getSubmitted_time() {
		return submitted_time;
	}
	
	public void setSubmitted_time(String submitted_time) {
		this.submitted_time = submitted_time;
	}
	
	public String getIs_marked() {
		return is_marked;
	}
	
	public void setIs_marked(String is_marked) {
		this.is_marked = is_marked;
	}
	
	public String getNormalised_value() {
		return normalised_value;
	}
	
	public void setNormalised_value(String normalised_value) {
		this.normalised_value = normalised_value;
	}
	
	public String getQ_uuid() {
		return q_uuid;
	}
	
	public void setQ_uuid(String q_uuid) {
		this.q_uuid = q_uuid;
	}
	
	public String getNew_uuid() {
		return new_uuid;
	}
	
	public void setNew_uuid(String new_uuid) {
		this.new_uuid = new_uuid;
	}
	
}
