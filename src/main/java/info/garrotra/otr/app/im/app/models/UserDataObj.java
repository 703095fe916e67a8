package info.garrotra.otr.app.im.app.models;

import java.util.ArrayList;

public class UserDataObj {

	private String userjabberid;
	private String familyname;
	private String firstname;
	private String clgorSchoolname;
	private String exp;
	private String dob;
	private String qualify;
	private String address;
	private String pincode;
	private String gender;
	private String hobbies;
	private String postgraduatetype;
	private String state;
	private ArrayList<String> langsKnown;
	private ArrayList<String> rolestype;
	private String graduatetype;

	public void setUserjabberid(String userjabberid) {
		this.userjabberid = userjabberid;
	}

	public void setFamilyname(String familyname) {
		this.familyname = familyname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public void setClgorSchoolname(String clgorSchoolname) {
		this.clgorSchoolname = clgorSchoolname;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public void setQualify(String qualify) {
		this.qualify = qualify;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setHobbies(String hobbies) {
		this.hobbies = hobbies;
	}

	public void setPostgraduatetype(String postgraduatetype) {
		this.postgraduatetype = postgraduatetype;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setLangsKnown(ArrayList<String> langsKnown) {
		this.langsKnown = langsKnown;
	}

	public void setRolestype(ArrayList<String> rolestype) {
		this.rolestype = rolestype;
	}

	public void setGraduatetype(String graduatetype) {
		this.graduatetype = graduatetype;
	}
}
