package info.garrotra.otr.app.im.app.models;

import android.os.Parcel;
import android.os.Parcelable;

/** The outcome of checking a mobile number: a status string id, and the user's jabber id and name if registered. */
public class RegistrationResponse implements Parcelable {

	private int status;
	private String jabberId;
	private String userRegdName;

	public RegistrationResponse() {
	}

	private RegistrationResponse(Parcel in) {
		status = in.readInt();
		jabberId = in.readString();
		userRegdName = in.readString();
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getJabberId() {
		return jabberId;
	}

	public void setJabberId(String jabberId) {
		this.jabberId = jabberId;
	}

	public String getUserRegdName() {
		return userRegdName;
	}

	public void setUserRegdName(String userRegdName) {
		this.userRegdName = userRegdName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(status);
		dest.writeString(jabberId);
		dest.writeString(userRegdName);
	}

	public static final Creator<RegistrationResponse> CREATOR = new Creator<RegistrationResponse>() {
		public RegistrationResponse createFromParcel(Parcel in) {
			return new RegistrationResponse(in);
		}

		public RegistrationResponse[] newArray(int size) {
			return new RegistrationResponse[size];
		}
	};
}
