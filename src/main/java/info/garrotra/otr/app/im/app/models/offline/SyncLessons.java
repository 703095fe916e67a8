/*
 * Groups the data for a lesson sync: subscribed course ids, a client delta and a server delta of
 * accessed lessons and assessments, a client time stamp, container questions and a server config.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.ArrayList;

public class SyncLessons {
	/**
	 * Only the two lists are created here; clientDelta, serverDelta, clientTimeStamp and
	 * serverConfig stay null until set, so code reading them must handle null.
	 */
	public SyncLessons(){
		
		
		subScribedCourses=new ArrayList<String>();
		
		containerQuestions=new ArrayList<ContainerQuestion>();
	}
	
	private ArrayList<String> subScribedCourses;
	
	private OffContSynObj clientDelta;
	
	private OffContSynObj serverDelta;
	
	/**
	 * Kept as a plain String; nothing here parses or checks its format.
	 */
	private String clientTimeStamp;
	
	
	private ArrayList<ContainerQuestion> containerQuestions;

	
	private ConfigObj serverConfig;
	
	
	public ArrayList<String> getSubScribedCourses() {
		return subScribedCourses;
	}

	
	public void setSubScribedCourses(ArrayList<String> subScribedCourses) {
		this.subScribedCourses = subScribedCourses;
	}

	public OffContSynObj getClientDelta() {
		return clientDelta;
	}

	public void setClientDelta(OffContSynObj clientDelta) {
		this.clientDelta = clientDelta;
	}

	public OffContSynObj getServerDelta() {
		return serverDelta;
	}

	public void setServerDelta(OffContSynObj serverDelta) {
		this.serverDelta = serverDelta;
	}

	
	public String getClientTimeStamp() {
		return clientTimeStamp;
	}

	
	public void setClientTimeStamp(String clientTimeStamp) {
		this.clientTimeStamp = clientTimeStamp;
	}

	public ArrayList<ContainerQuestion> getContainerQuestions() {
		return containerQuestions;
	}

	
	public void setContainerQuestions(ArrayList<ContainerQuestion> containerQuestions) {
		this.containerQuestions = containerQuestions;
	}

	
	public ConfigObj getServerConfig() {
		return serverConfig;
	}

	
	public void setServerConfig(ConfigObj serverConfig) {
		this.serverConfig = serverConfig;
	}

	
}
