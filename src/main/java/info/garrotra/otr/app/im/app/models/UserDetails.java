/*
 * Holds a user's profile selections, each typed by an enum nested in Enum, plus a gender string,
 * behind getters and setters. It implements Android's Parcelable so instances can be sent in a
 * Parcel and rebuilt through the static CREATOR.
 */
package info.garrotra.otr.app.im.app.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDetails implements Parcelable {

	private Enum.Language lang;
	private Enum.HighestEducation highestEducation;
	private Enum.DegreeType degreeType;
	private Enum.JobRole jobRole;
	private Enum.Subject subject;
	private Enum.Location location;
	private Enum.UserStatus userStatus;

	/**
	 * gender is public, so other code can read or write it directly as well as through getGender
	 * and setGender.
	 */
	public String gender;

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public Enum.Language getLang() {
		return lang;
	}

	public void setLang(Enum.Language lang) {
		this.lang = lang;
	}

	public Enum.HighestEducation getHighestEducation() {
		return highestEducation;
	}

	public void setHighestEducation(Enum.HighestEducation highestEducation) {
		this.highestEducation = highestEducation;
	}

	public Enum.DegreeType getDegreeType() {
		return degreeType;
	}

	public void setDegreeType(Enum.DegreeType degreeType) {
		this.degreeType = degreeType;
	}

	public Enum.JobRole getJobRole() {
		return jobRole;
	}

	public void setJobRole(Enum.JobRole jobRole) {
		this.jobRole = jobRole;
	}

	public Enum.Subject getSubject() {
		return subject;
	}

	public void setSubject(Enum.Subject subject) {
		this.subject = subject;
	}

	public Enum.Location getLocation() {
		return location;
	}

	public void setLocation(Enum.Location location) {
		this.location = location;
	}

	public Enum.UserStatus getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(Enum.UserStatus userStatus) {
		this.userStatus = userStatus;
	}

	// Parcelling part

	public UserDetails() {

	}

	protected UserDetails(Parcel in) {

	}

	@Override
	public int describeContents() {
		// Returning 0 is the Parcelable value meaning the contents include no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel;
	 * newArray only allocates a typed array of the requested size whose slots are all null.
	 */
	public static final Creator<UserDetails> CREATOR = new Creator<UserDetails>() {
		@Override
		public UserDetails createFromParcel(Parcel in) {
			return new UserDetails(in);
		}

		@Override
		public UserDetails[] newArray(int size) {
			return new UserDetails[size];
		}
	};

}
