/*
 * Holds the outcome of a lesson's questions: counts of questions and of correct, wrong and ignored
 * answers, a text result and status, an enum status and a last-answer flag. Every setter stores
 * its value as given, with no check between fields.
 */
package info.garrotra.otr.app.im.app.models.offline;

import info.garrotra.otr.app.im.app.models.Enum.QuestionnareStatus;

public class LessonSummary {

	private String result;

	private String status;
	
	/**
	 * Nothing here keeps this total equal to correct_ans_count plus wrong_ans_count plus
	 * ignore_questions_count, so a caller that needs that sum must compute and compare it itself.
	 */
	private int no_of_questions;
	
	private int correct_ans_count;
	
	/**
	 * Kept apart from the status string and never synced with it here; it is null until set.
	 */
	private QuestionnareStatus questionnareStatus;
	private int wrong_ans_count;
	
	private int ignore_questions_count;
	
	private boolean is_last_ans;
	
	
	public boolean is_last_ans() {
		return is_last_ans;
	}

	
	public void setIs_last_ans(boolean is_last_ans) {
		this.is_last_ans = is_last_ans;
	}

	public String getResult() {
		return result;
	}

	
	public void setResult(String result) {
		this.result = result;
	}

	
	public String getStatus() {
		return status;
	}

	
	public void setStatus(String status) {
		this.status = status;
	}

	
	public int getNo_of_questions() {
		return no_of_questions;
	}

	
	public void setNo_of_questions(int no_of_questions) {
		this.no_of_questions = no_of_questions;
	}

	
	public int getCorrect_ans_count() {
		return correct_ans_count;
	}

	
	public void setCorrect_ans_count(int correct_ans_count) {
		this.correct_ans_count = correct_ans_count;
	}

	
	public int getWrong_ans_count() {
		return wrong_ans_count;
	}

	
	public void setWrong_ans_count(int wrong_ans_count) {
		this.wrong_ans_count = wrong_ans_count;
	}

	
	public int getIgnore_questions_count() {
		return ignore_questions_count;
	}

	
	public void setIgnore_questions_count(int ignore_questions_count) {
		this.ignore_questions_count = ignore_questions_count;
	}

	public QuestionnareStatus getQuestionnareStatus() {
		return questionnareStatus;
	}

	
	public void setQuestionnareStatus(QuestionnareStatus questionnareStatus) {
		this.questionnareStatus = questionnareStatus;
	}

	
	
}
