/*
 * Holds one record linking a container id to a knowledge element id, with a question limit, a
 * level choice, a default maximum mark and a last-updated value, all stored as strings. It
 * implements Serializable and has only getters and setters, with no logic.
 */
package info.garrotra.otr.app.im.app.models.pojo;

import java.io.Serializable;

public class ContainerKnowledgeElementsDAO implements Serializable{
	/**
	 * These fields are package-private, so classes in this package can read them without the
	 * accessors. Every value is text, so the caller must parse q_limit and default_max_marks
	 * before any arithmetic.
	 */
	String id, container_id, knowledge_element_id, q_limit,level_to_question_chose,default_max_marks, last_updated;

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getContainer_id() {
		return container_id;
	}
	
	public void setContainer_id(String container_id) {
		this.container_id = container_id;
	}
	
	public String getKnowledge_element_id() {
		return knowledge_element_id;
	}
	
	public void setKnowledge_element_id(String knowledge_element_id) {
		this.knowledge_element_id = knowledge_element_id;
	}
	
	public String getQ_limit() {
		return q_limit;
	}
	
	public void setQ_limit(String q_limit) {
		this.q_limit = q_limit;
	}
	
	public String getLevel_to_question_chose() {
		return level_to_question_chose;
	}
	
	public void setLevel_to_question_chose(String level_to_question_chose) {
		this.level_to_question_chose = level_to_question_chose;
	}
	
	public String getDefault_max_marks() {
		return default_max_marks;
	}
	
	public void setDefault_max_marks(String default_max_marks) {
		this.default_max_marks = default_max_marks;
	}
	
	public String getLast_updated() {
		return last_updated;
	}
	
	public void setLast_updated(String last_updated) {
		this.last_updated = last_updated;
	}
	
}
