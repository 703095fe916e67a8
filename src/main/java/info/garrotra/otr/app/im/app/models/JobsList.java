/*
 * Bundles an input JobsDs with a list of JobsDs results plus resStatus and userJabberId. The jobs
 * list starts empty and its getter returns the live list.
 */
package info.garrotra.otr.app.im.app.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of this object fails with NotSerializableException unless JobsDs, which sits
 * in both fields, is itself serializable.
 */
public class JobsList implements Serializable {
	private JobsDs input;
	private ArrayList<JobsDs> jobs = new ArrayList<JobsDs>();
	private String resStatus;
	private String userJabberId;

	public ArrayList<JobsDs> getJobs() {
	
		return jobs;
	}

	public JobsDs getInput() {
		return input;
	}

	public void setInput(JobsDs input) {
		this.input = input;
	}

	public void setJobs(ArrayList<JobsDs> jobs) {
	
		this.jobs = jobs;
	}

	public String getResStatus() {
	
		return resStatus;
	}

	public void setResStatus(String resStatus) {
	
		this.resStatus = resStatus;
	}

	public String getUserJabberId() {
	
		return userJabberId;
	}

	public void setUserJabberId(String userJabberId) {
	
		this.userJabberId = userJabberId;
	}

	
	
}
