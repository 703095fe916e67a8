/*
 * Describes one assessment as a user sees it: an int id, name, url, message, icon, an updated time
 * kept as a string, and a UserAssessStatus. The nested enum pairs each constant with a text tag,
 * and getTag maps incoming tag text back to a constant.
 */
package info.garrotra.otr.app.im.app.models.assessmnts;

import java.util.HashMap;

public class UserAssess {

	private int assessId;
	private String assessName;
	private String assessUrl;
	private String assessMsg;
	private UserAssessStatus userStatus;
	private String updatedTime;
	private String assessIcon;

	public int getAssessId() {
		return assessId;
	}

	public void setAssessId(int assessId) {
		this.assessId = assessId;
	}

	public String getAssessName() {
		return assessName;
	}

	public void setAssessName(String assessName) {
		this.assessName = assessName;
	}

	public String getAssessUrl() {
		return assessUrl;
	}

	public void setAssessUrl(String assessUrl) {
		this.assessUrl = assessUrl;
	}

	public String getAssessMsg() {
		return assessMsg;
	}

	public void setAssessMsg(String assessMsg) {
		this.assessMsg = assessMsg;
	}

	public UserAssessStatus getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(UserAssessStatus userStatus) {
		this.userStatus = userStatus;
	}

	public String getUpdatedTime() {
		return updatedTime;
	}

	public void setUpdatedTime(String updatedTime) {
		this.updatedTime = updatedTime;
	}

	public String getAssessIcon() {
		return assessIcon;
	}

	public void setAssessIcon(String assessIcon) {
		this.assessIcon = assessIcon;
	}

	public enum UserAssessStatus {
		/**
		 * NOT_STARTED's tag is "none" rather than its constant name, so valueOf("none") would
		 * throw where getTag("none") returns NOT_STARTED.
		 */
		NOT_STARTED("none"), FINISHED("FINISHED"), IN_MIDDLE("IN_MIDDLE");

		String msg;

		UserAssessStatus(String msg) {
			this.msg = msg;
		}

		/**
		 * Filled in the static block with the same three tags given to the constructors; lookup is
		 * case-sensitive, and getTag returns null for any other string, including null.
		 */
		private static HashMap<String, UserAssessStatus> map = new HashMap<String, UserAssess.UserAssessStatus>();

		static {
			map.put("none", NOT_STARTED);
			map.put("FINISHED", FINISHED);
			map.put("IN_MIDDLE", IN_MIDDLE);
		}

		public static UserAssessStatus getTag(String str) {
			return map.get(str);
		}
	}

}
