/*
 * Holds one stored question as text fields: its identifiers, instruction, question string, type,
 * marking data, correct option sequence, extra and exhibit text, fill-gap text, tags, level,
 * category, subject, questionnaire type and maximum marks, plus an integer remote id. It has no
 * logic, and each getter returns its field while each setter overwrites it. Unlike
 * ContainerUserQuestionsDAO it does not implement Serializable, and it carries both qid and
 * q_uuid, the latter shared by name with that class.
 */
package info.garrotra.otr.app.im.app.models.pojo;

public class QuestionsStoreDAO {
	/**
	 * All string fields are package-private and start as null. Numeric-looking values such as
	 * field_marks_csv and max_marks stay as unparsed text, so conversion and validation fall to
	 * the code that reads them.
	 */
	String id,nid,q_uuid,field_question_instr,qid,question_string,multiple,question_type,
	e_identifier,field_marks_csv,opt_correct_sequence,last_updated, extra,
	field_exhibit_text,field_question_fillgap, form_key,tags,level,category,subject,
	questionnaire_type,max_marks;
	/**
	 * remoteId is the only primitive here, so an object that never had it set reports 0 rather
	 * than null.
	 */
	int remoteId;

	public int getRemoteId() {
		return remoteId;
	}

	public void setRemoteId(int remoteId) {
		this.remoteId = remoteId;
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getNid() {
		return nid;
	}
	
	public void setNid(String nid) {
		this.nid = nid;
	}
	
	public String getQ_uuid() {
		return q_uuid;
	}
	
	public void setQ_uuid(String q_uuid) {
		this.q_uuid = q_uuid;
	}
	
	public String getField_question_instr() {
		return field_question_instr;
	}
	
	public void setField_question_instr(String field_question_instr) {
		this.field_question_instr = field_question_instr;
	}
	
	/**
	 * qid is a String here but an int in ContainerUserQuestionsDAO, so code that matches the two
	 * must convert one form to the other. For example, Integer.parseInt on this value throws
	 * NumberFormatException if the text is not a valid integer.
	 */
	public String getQid() {
		return qid;
	}
	
	public void setQid(String qid) {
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
	
	public String getMultiple() {
		return multiple;
	}
	
	public void setMultiple(String multiple) {
		this.multiple = multiple;
	}
	
	public String getLast_updated() {
		return last_updated;
	}
	
	public void setLast_updated(String last_updated) {
		this.last_updated = last_updated;
	}
	
	public String getExtra() {
		return extra;
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	public String getField_exhibit_text() {
		return field_exhibit_text;
	}
	
	public void setField_exhibit_text(String field_exhibit_text) {
		this.field_exhibit_text = field_exhibit_text;
	}
	
	public String getField_question_fillgap() {
		return field_question_fillgap;
	}
	
	public void setField_question_fillgap(String field_question_fillgap) {
		this.field_question_fillgap = field_question_fillgap;
	}
	
	public String getForm_key() {
		return form_key;
	}
	
	public void setForm_key(String form_key) {
		this.form_key = form_key;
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
	
	public String getSubject() {
		return subject;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public String getQuestionnaire_type() {
		return questionnaire_type;
	}
	
	public void setQuestionnaire_type(String questionnaire_type) {
		this.questionnaire_type = questionnaire_type;
	}
	
	public String getMax_marks() {
		return max_marks;
	}
	
	public void setMax_marks(String max_marks) {
		this.max_marks = max_marks;
	}
}
