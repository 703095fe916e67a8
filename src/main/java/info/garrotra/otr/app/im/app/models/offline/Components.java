/*
 * Pairs a new_quuid string with a list of DrupalQuestion objects; the list has no default, so it
 * stays null until setQuestions is called.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.List;

public class Components {

	private String new_quuid;
	private List<DrupalQuestion> questions;

	public String getNew_quuid() {
		return new_quuid;
	}

	public void setNew_quuid(String new_quuid) {
		this.new_quuid = new_quuid;
	}

	public List<DrupalQuestion> getQuestions() {
		return questions;
	}

	public void setQuestions(List<DrupalQuestion> questions) {
		this.questions = questions;
	}
}
