/*
 * Describes one navigation step from a current container to a next container, with a condition, a
 * relation type and id, and a count tied to failures. It is a plain mutable holder with private
 * fields and no behaviour or validation, and unlike the other pojo classes here it does not
 * implement Serializable.
 */
package info.garrotra.otr.app.im.app.models.pojo;

public class ContainerNavigationDao {
	private String id,current_container_id,next_container_id,container_condition,
	relation_type,relation_id;
	/**
	 * As an int, this count reads as 0 when never set, while the string fields read as null.
	 */
	private int repeat_no_of_times_fail;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCurrent_container_id() {
		return current_container_id;
	}

	public void setCurrent_container_id(String current_container_id) {
		this.current_container_id = current_container_id;
	}

	public String getNext_container_id() {
		return next_container_id;
	}

	public void setNext_container_id(String next_container_id) {
		this.next_container_id = next_container_id;
	}

	public String getContainer_condition() {
		return container_condition;
	}

	public void setContainer_condition(String container_condition) {
		this.container_condition = container_condition;
	}

	public String getRelation_type() {
		return relation_type;
	}

	public void setRelation_type(String relation_type) {
		this.relation_type = relation_type;
	}

	public String getRelation_id() {
		return relation_id;
	}

	public void setRelation_id(String relation_id) {
		this.relation_id = relation_id;
	}

	public int getRepeat_no_of_times_fail() {
		return repeat_no_of_times_fail;
	}

	public void setRepeat_no_of_times_fail(int repeat_no_of_times_fail) {
		this.repeat_no_of_times_fail = repeat_no_of_times_fail;
	}
}
