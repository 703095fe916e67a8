/*
 * Offline model of one assessment: an int id, a set of descriptive strings about the assessment
 * and its owner, three boolean flags and two Date values, each reached through a getter and
 * setter. It extends GarrotraJsonObject and adds no logic of its own; AssessConfig keeps lists of
 * these as the items to add.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.Date;

public class Assessments extends GarrotraJsonObject {

	/**
	 * An int, so it reads 0 until set, and an unset id cannot be told apart from a real id of 0.
	 */
	private int id;
	/**
	 * Twelve String fields share this one declaration, and each starts null.
	 */
	private String category, status, name, ownerOfassessment, description,

	owner_id, ownerjob, ownercompanyname,

	assessmentObjectiveDesc, assessmentInstructions,
			assessmentOjectiveType, lessonLevel;
	/**
	 * These default to false until their setters run.
	 */
	private boolean repeat, isTimed, isAuthenticationNeeded;
	/**
	 * Both start null; the getters and setters pass the Date reference itself, so mutating a
	 * returned Date changes this object too.
	 */
	private Date statusUpdated, assessmentCompletionDateTime;

	public String getLessonLevel() {
		return lessonLevel;
	}

	public void setLessonLevel(String lessonLevel) {
		this.lessonLevel = lessonLevel;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getStatusUpdated() {
		return statusUpdated;
	}

	public void setStatusUpdated(Date statusUpdated) {
		this.statusUpdated = statusUpdated;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOwnerOfassessment() {
		return ownerOfassessment;
	}

	public void setOwnerOfassessment(String ownerOfassessment) {
		this.ownerOfassessment = ownerOfassessment;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOwner_id() {
		return owner_id;
	}

	public void setOwner_id(String owner_id) {
		this.owner_id = owner_id;
	}

	public String getOwnerjob() {
		return ownerjob;
	}

	public void setOwnerjob(String ownerjob) {
		this.ownerjob = ownerjob;
	}

	public String getOwnercompanyname() {
		return ownercompanyname;
	}

	public void setOwnercompanyname(String ownercompanyname) {
		this.ownercompanyname = ownercompanyname;
	}

	public String getAssessmentObjectiveDesc() {
		return assessmentObjectiveDesc;
	}

	public void setAssessmentObjectiveDesc(String assessmentObjectiveDesc) {
		this.assessmentObjectiveDesc = assessmentObjectiveDesc;
	}

	public String getAssessmentInstructions() {
		return assessmentInstructions;
	}

	public void setAssessmentInstructions(String assessmentInstructions) {
		this.assessmentInstructions = assessmentInstructions;
	}

	public Date getAssessmentCompletionDateTime() {
		return assessmentCompletionDateTime;
	}

	public void setAssessmentCompletionDateTime(
			Date assessmentCompletionDateTime) {
		this.assessmentCompletionDateTime = assessmentCompletionDateTime;
	}

	public String getAssessmentOjectiveType() {
		return assessmentOjectiveType;
	}

	public void setAssessmentOjectiveType(String assessmentOjectiveType) {
		this.assessmentOjectiveType = assessmentOjectiveType;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	/**
	 * The accessors follow JavaBeans naming for a boolean property called timed, not isTimed, so
	 * bean-based tools and serializers see the key timed.
	 */
	public boolean isTimed() {
		return isTimed;
	}

	public void setTimed(boolean isTimed) {
		this.isTimed = isTimed;
	}

	/**
	 * Likewise, bean tools see this property as authenticationNeeded, not isAuthenticationNeeded.
	 */
	public boolean isAuthenticationNeeded() {
		return isAuthenticationNeeded;
	}

	public void setAuthenticationNeeded(boolean isAuthenticationNeeded) {
		this.isAuthenticationNeeded = isAuthenticationNeeded;
	}
}
