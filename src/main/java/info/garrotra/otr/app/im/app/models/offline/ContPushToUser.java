/*
 * Records one push of a container to a user. It holds ids for the push, user, container, previous
 * container and remote side, a relation id and a ContainerRelations type, the question uuids, and
 * completion, marking, grade, percentage and score. Timestamps are kept as strings, and it carries
 * a list of ContUserQuestions. Every member is plain state with a getter and setter; no method
 * derives one field from another.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.ArrayList;

public class ContPushToUser {
	/**
	 * The push id is a String, while containerId, previous_container_id and remoteId are ints that
	 * read 0 until set.
	 */
	private String id;
	private String userId;
	private int containerId;
	private int previous_container_id;
	private int reasonToPushAgain;
	private String relationId;
	/**
	 * Named with its full package path because this class sits in the offline package, not the
	 * models package where that Enum is declared.
	 */
	private info.garrotra.otr.app.im.app.models.Enum.ContainerRelations relationType;
	private String userName;
	private String qUuid;
	private boolean completed;
	private String grade;
	private String percentage;
	private String new_quuid;
	private String pushedTime;
	/**
	 * This list has no initializer, so getContUserQuestions returns null until
	 * setContUserQuestions or contUserQuestions() runs.
	 */
	private ArrayList<ContUserQuestions> contUserQuestions;
	/**
	 * score is a float while grade and percentage are strings; nothing here computes any of them,
	 * so callers set each one.
	 */
	private float score;
	private boolean markingDone;
	private String last_updated;
	private int remoteId;

	public int getPrevious_container_id() {
		return previous_container_id;
	}

	public void setPrevious_container_id(int previous_container_id) {
		this.previous_container_id = previous_container_id;
	}

	/**
	 * Though named like a getter, this returns nothing: it replaces the list with a new empty
	 * ArrayList and discards any questions already held.
	 */
	public void contUserQuestions() {
		this.contUserQuestions = new ArrayList<ContUserQuestions>();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getContainerId() {
		return containerId;
	}

	public void setContainerId(int containerId) {
		this.containerId = containerId;
	}

	public String getRelationId() {
		return relationId;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}

	public info.garrotra.otr.app.im.app.models.Enum.ContainerRelations getRelationType() {
		return relationType;
	}

	public void setRelationType(info.garrotra.otr.app.im.app.models.Enum.ContainerRelations relationType) {
		this.relationType = relationType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getqUuid() {
		return qUuid;
	}

	public void setqUuid(String qUuid) {
		this.qUuid = qUuid;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public String getNew_quuid() {
		return new_quuid;
	}

	public void setNew_quuid(String new_quuid) {
		this.new_quuid = new_quuid;
	}

	public String getPushedTime() {
		return pushedTime;
	}

	public void setPushedTime(String pushedTime) {
		this.pushedTime = pushedTime;
	}
	public int getReasonToPushAgain() {
		return reasonToPushAgain;
	}

	public void setReasonToPushAgain(int reasonToPushAgain) {
		this.reasonToPushAgain = reasonToPushAgain;
	}

	public boolean isMarkingDone() {
		return markingDone;
	}

	public void setMarkingDone(boolean markingDone) {
		this.markingDone = markingDone;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	/**
	 * Kept as a string, like pushedTime, so no date parsing or format check happens in this class.
	 */
	public String getLast_updated() {
		return last_updated;
	}

	public void setLast_updated(String last_updated) {
		this.last_updated = last_updated;
	}

	public ArrayList<ContUserQuestions> getContUserQuestions() {
		return contUserQuestions;
	}

	/**
	 * Stores the given list reference as is, so later changes to that list show through
	 * getContUserQuestions.
	 */
	public void setContUserQuestions(
			ArrayList<ContUserQuestions> contUserQuestions) {
		this.contUserQuestions = contUserQuestions;
	}
	public int getRemoteId() {
		return remoteId;
	}

	public void setRemoteId(int remoteId) {
		this.remoteId = remoteId;
	}

}
