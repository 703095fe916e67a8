/*
 * Links one question, through its id, nid, q_uuid and qid, to a ke_id string, with a last_updated
 * Date; every field is set and read directly, with no checks.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.Date;

public class QuestionKnowlegdeElement {
	
	private int id;
	private int nid;
	private String q_uuid;
	private int qid;
	private String ke_id;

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

	public String getKe_id() {
		return ke_id;
	}

	public void setKe_id(String ke_id) {
		this.ke_id = ke_id;
	}

	/**
	 * Returns the stored Date itself, so changing it alters this object.
	 */
	public Date getLast_updated() {
		return last_updated;
	}

	public void setLast_updated(Date last_updated) {
		this.last_updated = last_updated;
	}

	private Date last_updated;

}
