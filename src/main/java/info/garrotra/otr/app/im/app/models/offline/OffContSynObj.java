/*
 * Bundles two lists of accessed-item records, one for lessons and one for assessments. The
 * constructor makes both empty and each getter returns the live list, so callers fill it in place;
 * a setter may swap in another list, including null.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.ArrayList;

public class OffContSynObj {

	private ArrayList<UserAccessdLesson> userAccessdLesson;
	private ArrayList<UserAccessdAssess> userAccessdList;

	public OffContSynObj() {

		userAccessdLesson = new ArrayList<UserAccessdLesson>();

		userAccessdList = new ArrayList<UserAccessdAssess>();
	}

	public ArrayList<UserAccessdAssess> getUserAccessdList() {
		return userAccessdList;
	}

	public void setUserAccessdList(ArrayList<UserAccessdAssess> userAccessdList) {
		this.userAccessdList = userAccessdList;
	}

	public ArrayList<UserAccessdLesson> getUserAccessdLesson() {
		return userAccessdLesson;
	}

	public void setUserAccessdLesson(ArrayList<UserAccessdLesson> userAccessdLesson) {
		this.userAccessdLesson = userAccessdLesson;
	}

}
