/*
 * Carries one question's data as plain fields with getters and setters: several identifiers, text,
 * type, timing, marks, tags, category, level and extra data. No method derives one field from
 * another or checks any value, so the ints and the asset size start at zero and every object field
 * starts at null until set.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.Date;

public class Question {
	
	/**
	 * q_uuid, qid, id, nid, remoteId, lesson_id and order_id are separate values, and nothing here
	 * ties one to another, so a caller must set each one it relies on.
	 */
	private String q_uuid;
	private int qid;
	private String question_string;
	private String question_type;
	/**
	 * Kept as a String, not a boolean, so it holds whatever text the caller stores.
	 */
	private String multiple;
	/**
	 * The getter and setter pass the same Date instance, so a change made to the returned Date
	 * also changes this question.
	 */
	private Date last_updated;
	private String subject;
	private String tags;
	private int id;
	private int nid;
	private int order_id;
	private int lesson_id;
	private String field_question_instr;
	
	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public int getLesson_id() {
		return lesson_id;
	}

	public void setLesson_id(int lesson_id) {
		this.lesson_id = lesson_id;
	}

	/**
	 * Reads remoteId, which is declared further down; Java lets a method use a field declared
	 * later in the class.
	 */
	public int getRemoteId() {
		return remoteId;
	}

	public void setRemoteId(int remoteId) {
		this.remoteId = remoteId;
	}

	private String e_identifier;
	/**
	 * A single String kept apart from max_marks; max_marks is not computed from it here, so
	 * whoever sets them must keep the two consistent.
	 */
	private String field_marks_csv;
	private int max_marks;
	
	public int getMax_marks() {
		return max_marks;
	}

	public void setMax_marks(int max_marks) {
		this.max_marks = max_marks;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNid() {
		return nid;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	public String getQ_uuid() {
		return q_uuid;
	}

	public void setQ_uuid(String q_uuid) {
		this.q_uuid = q_uuid;
	}

	public int getQid() {
		return qid;
	}

	public void setQid(int qid) {
		this.qid = qid;
	}

	public String getQuestion_string() {
		return question_string;
	}

	public void setQuestion_string(String question_string) {
		this.question_string = question_string;
	}

	public String getQuestion_type() {
		return question_type;
	}

	public void setQuestion_type(String question_type) {
		this.question_type = question_type;
	}

	public Date getLast_updated() {
		return last_updated;
	}

	public void setLast_updated(Date last_updated) {
		this.last_updated = last_updated;
	}

	public String getField_question_instr() {
		return field_question_instr;
	}

	public void setField_question_instr(String field_question_instr) {
		this.field_question_instr = field_question_instr;
	}

	public String getMultiple() {
		return multiple;
	}

	public void setMultiple(String multiple) {
		this.multiple = multiple;
	}

	public String getE_identifier() {
		return e_identifier;
	}

	public void setE_identifier(String e_identifier) {
		this.e_identifier = e_identifier;
	}

	public String getField_marks_csv() {
		return field_marks_csv;
	}

	public void setField_marks_csv(String field_marks_csv) {
		this.field_marks_csv = field_marks_csv;
	}

	public String getOpt_correct_sequence() {
		return opt_correct_sequence;
	}

	public void setOpt_correct_sequence(String opt_correct_sequence) {
		this.opt_correct_sequence = opt_correct_sequence;
	}

	public String getField_exhibit_text() {
		return field_exhibit_text;
	}

	public void setField_exhibit_text(String field_exhibit_text) {
		this.field_exhibit_text = field_exhibit_text;
	}

	public Extra getExtra() {
		return extra;
	}

	public void setExtra(Extra extra) {
		this.extra = extra;
	}

	public String getField_question_fillgap() {
		return field_question_fillgap;
	}

	public void setField_question_fillgap(String field_question_fillgap) {
		this.field_question_fillgap = field_question_fillgap;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getForm_key() {
		return form_key;
	}

	public void setForm_key(String form_key) {
		this.form_key = form_key;
	}

	public String getQuestionnaire_type() {
		return questionnaire_type;
	}

	public void setQuestionnaire_type(String questionnaire_type) {
		this.questionnaire_type = questionnaire_type;
	}

	/**
	 * Has no access modifier, so other classes in this package can read and write it without the
	 * accessors.
	 */
	int remoteId;
	
	private String opt_correct_sequence;
	
	private String field_exhibit_text;
	
	/**
	 * Null until setExtra is called.
	 */
	private Extra extra;
	
	
	
	
	private String field_question_fillgap;
	
	private String level;
	
	private String category;
	
	private String form_key;
	
	public double getAssetsSize() {
		return assetsSize;
	}

	public void setAssetsSize(double assetsSize) {
		this.assetsSize = assetsSize;
	}

	/**
	 * Stored as a double, so fractional sizes are kept; it is 0.0 until set.
	 */
	private double assetsSize;
	
	private String questionnaire_type;
	


}
