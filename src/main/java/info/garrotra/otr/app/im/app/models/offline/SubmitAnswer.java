/*
 * Mutable data holder for one submitted answer to an assessment question: it carries the
 * identifiers of the user, container, group, assessment and owner, the answer text, and flags for
 * the last answer, for sent marks and for an ignored question. Callers fill it through setters and
 * read it back through getters, with no checks or derived values in between. The static main
 * builds a sample object from the utils package's SubmitAnswer, fills its ids and one answer, and
 * logs its JSON form.
 */
package info.garrotra.otr.app.im.app.models.offline;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONSerializer;

public class SubmitAnswer {
	/**
	 * Fully qualified class name, used as the log tag in main.
	 */
	public static final String TAG = SubmitAnswer.class.getName();
	private String user_id;
	private String cid;
	private String group_id;
	/**
	 * Several strings per question are possible; the getter and setter pass this list reference
	 * straight through, so later changes a caller makes to it show up here.
	 */
	private List<String> answer;
	private String uuid;
	private String container_id;
	private String container_push_id;
	private String category;
	/**
	 * Boolean flags start as false until a setter changes them.
	 */
	private boolean lastAns;
	private boolean marks_sent;
	/**
	 * Marks are kept as a string, not a number, so no parsing or range check happens here.
	 */
	private String marks;
	private String user_accessed_assessment_id;
	private String assessement_id;
	private String owner_id;
	private boolean is_last_question_in_container;
	private String user_container_question_id;
	/**
	 * Paired with ignore_reason, which stays null unless set.
	 */
	private boolean ignore_question;
	private String ignore_reason;
	
	
	public String getIgnore_reason() {
		return ignore_reason;
	}

	
	public void setIgnore_reason(String ignore_reason) {
		this.ignore_reason = ignore_reason;
	}

	public boolean isIgnore_question() {
		return ignore_question;
	}

	
	public void setIgnore_question(boolean ignore_question) {
		this.ignore_question = ignore_question;
	}

	public String getUser_container_question_id() {
		return user_container_question_id;
	}

	
	public void setUser_container_question_id(String user_container_question_id) {
		this.user_container_question_id = user_container_question_id;
	}
	
	

	public boolean is_last_question_in_container() {
		return is_last_question_in_container;
	}

	
	
	public void setIs_last_question_in_container(boolean is_last_question_in_container) {
		this.is_last_question_in_container = is_last_question_in_container;
	}

	public String getContainer_push_id() {
		return container_push_id;
	}

	
	public void setContainer_push_id(String container_push_id) {
		this.container_push_id = container_push_id;
	}

	public String getMarks() {
		return marks;
	}

	public void setMarks(String marks) {
		this.marks = marks;
	}

	public boolean isMarks_sent() {
		return marks_sent;
	}

	public void setMarks_sent(boolean marks_sent) {
		this.marks_sent = marks_sent;
	}

	public String getContainer_id() {
		return container_id;
	}

	
	public void setContainer_id(String container_id) {
		this.container_id = container_id;
	}

	public String getCategory() {
		return category;
	}

	
	public void setCategory(String category) {
		this.category = category;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public List<String> getAnswer() {
		return answer;
	}

	public void setAnswer(List<String> answer) {
		this.answer = answer;
	}

	public boolean isLastAns() {
		return lastAns;
	}

	public void setLastAns(boolean lastAns) {
		this.lastAns = lastAns;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	
	public String getOwner_id() {
		return owner_id;
	}

	
	public void setOwner_id(String owner_id) {
		this.owner_id = owner_id;
	}

	public String getUser_accessed_assessment_id() {
		return user_accessed_assessment_id;
	}

	
	public void setUser_accessed_assessment_id(
			String user_accessed_assessment_id) {
		this.user_accessed_assessment_id = user_accessed_assessment_id;
	}

	public String getAssessement_id() {
		return assessement_id;
	}

	
	public void setAssessement_id(String assessement_id) {
		this.assessement_id = assessement_id;
	}

	/**
	 * Fills only some fields of the sample: uuid, cid, user, container, assessment,
	 * accessed-assessment and owner ids, plus a one-element answer list. Every other field keeps
	 * its default.
	 */
	public static void main(String s[]){
		info.garrotra.otr.app.im.app.utils.SubmitAnswer sAnswer=new info.garrotra.otr.app.im.app.utils.SubmitAnswer();
		sAnswer.setUuid("ffa26029-a4fb-4978-b419-2b5f8a1c6bd2");
		sAnswer.setCid("152");
		sAnswer.setUser_id("13");
		sAnswer.setContainer_id("1");
		List<String> s1=new ArrayList<String>();
		String a="You've got a nice bag!";
		s1.add(a);
		sAnswer.setAnswer(s1);
		
		sAnswer.setAssessement_id("1");
		sAnswer.setUser_accessed_assessment_id("1");
		
		sAnswer.setOwner_id("1");
		
		// JSON-lib's JSONSerializer builds a JSON object from the bean's accessors, and the result
		// is logged at verbose level under TAG.
		Log.v(TAG, JSONSerializer.toJSON(sAnswer).toString());
	}
}
