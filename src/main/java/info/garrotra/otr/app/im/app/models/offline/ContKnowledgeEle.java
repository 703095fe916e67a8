/*
 * Links a container id to a knowledge element id, with its own int row id, a qLimit value, a level
 * string, a default maximum mark and a last-updated Date, exposed through getters and setters
 * only.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.Date;

public class ContKnowledgeEle {
	/**
	 * All int fields default to 0 until set.
	 */
	private int id;
	private int currentContainerId;
	private int knowledgeElementId;
	private int qLimit;
	private String levelToQuestionChose;
	private int defaultMaxMarks;
	private Date lastUpdated;

	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public int getCurrentContainerId() {
		return currentContainerId;
	}

	public void setCurrentContainerId(int currentContainerId) {
		this.currentContainerId = currentContainerId;
	}

	public int getKnowledgeElementId() {
		return knowledgeElementId;
	}

	public void setKnowledgeElementId(int knowledgeElementId) {
		this.knowledgeElementId = knowledgeElementId;
	}

	/**
	 * Spelled getqLimit and setqLimit, so JavaBeans introspection reports the property as qLimit,
	 * matching the field name.
	 */
	public int getqLimit() {
		return qLimit;
	}

	public void setqLimit(int qLimit) {
		this.qLimit = qLimit;
	}

	public String getLevelToQuestionChose() {
		return levelToQuestionChose;
	}

	public void setLevelToQuestionChose(String levelToQuestionChose) {
		this.levelToQuestionChose = levelToQuestionChose;
	}

	public int getDefaultMaxMarks() {
		return defaultMaxMarks;
	}

	public void setDefaultMaxMarks(int defaultMaxMarks) {
		this.defaultMaxMarks = defaultMaxMarks;
	}

	/**
	 * Returns the stored Date reference, so mutating the result alters this object.
	 */
	public Date getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}



}
