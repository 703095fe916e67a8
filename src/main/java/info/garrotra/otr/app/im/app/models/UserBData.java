/*
 * Plain holder for four string values tied to a user jabber id, exposed through getters and
 * setters with no checks or defaults, so every field is null until set.
 */
package info.garrotra.otr.app.im.app.models;

public class UserBData {
	private String userJabberId;
	private String selectLangues;
	private String userType;
	private String resStatus;

	public String getUserJabberId() {
		return userJabberId;
	}

	public void setUserJabberId(String userJabberId) {
		this.userJabberId = userJabberId;
	}

	public String getSelectLangues() {
		return selectLangues;
	}

	public void setSelectLangues(String selectLangues) {
		this.selectLangues = selectLangues;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getResStatus() {
		return resStatus;
	}

	public void setResStatus(String resStatus) {
		this.resStatus = resStatus;
	}
}
