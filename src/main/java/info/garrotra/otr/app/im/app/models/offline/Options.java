package info.garrotra.otr.app.im.app.models.offline;

import java.util.Date;

public class Options {

	private int id;
	private int nid;
	private String q_uuid;
	private int qid;
	private String opt_key;
	private String opt_value;
	private Date last_updated;

	public int getId() {
		return id;
	}

	public int getNid() {
		return nid;
	}

	public String getQ_uuid() {
		return q_uuid;
	}

	public int getQid() {
		return qid;
	}

	public String getOpt_key() {
		return opt_key;
	}

	public String getOpt_value() {
		return opt_value;
	}

	public Date getLast_updated() {
		return last_updated;
	}
}
