package info.garrotra.otr.app.im.app.models;

public class UserLoginData {

	private String user_id;
	private String password;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
