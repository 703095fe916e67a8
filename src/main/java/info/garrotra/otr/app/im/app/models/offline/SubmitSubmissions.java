/*
 * Holds two lists of accessed-lesson records, one named for the client and one for the server.
 * With no constructor, both stay null until their setters run, so readers must check for null.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.ArrayList;

public class SubmitSubmissions {
	
	private ArrayList<UserAccessdLesson> dataFromClient;
	
	private ArrayList<UserAccessdLesson> dataFromserver;

	public  ArrayList<UserAccessdLesson> getDataFromClient() {
		return dataFromClient;
	}

	public void setDataFromClient(
			ArrayList<UserAccessdLesson> dataFromClient) {
		this.dataFromClient = dataFromClient;
	}

	public  ArrayList<UserAccessdLesson> getDataFromserver() {
		return dataFromserver;
	}

	public void setDataFromserver(
			ArrayList<UserAccessdLesson> dataFromserver) {
		this.dataFromserver = dataFromserver;
	}

}
