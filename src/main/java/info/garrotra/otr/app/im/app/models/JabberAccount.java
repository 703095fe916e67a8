/*
 * Holds one user's account profile as a mutable bean: plain text fields for identity, contact,
 * education and location details, a list of email ids, and three nested detail objects. Every
 * accessor only reads or replaces a field, so nothing is validated, parsed or derived here, and no
 * setter depends on another having run first. Callers fill the object field by field and read it
 * back the same way.
 */
package info.garrotra.otr.app.im.app.models;

import java.util.ArrayList;

public class JabberAccount {

	/**
	 * These are all plain Strings kept exactly as given, so values such as age or date of birth
	 * are never parsed or range-checked; each one stays null until its setter runs.
	 */
	private String user_jabber_id,name,email,password,phone_contact,age,dob,gender,home_town;
	private String status,image_content_id,qualification,qualification_and_marks;
	private String college_institute_school,college_institute_school_location,name_of_course__or_job_loaction;
	private String languages_known,intrested_role,living_city,state,country,pincode;
	/**
	 * Starts as an empty list, so the getter returns a non-null list until the setter is given
	 * null. The getter hands back this same list, so a caller's add or remove changes the account
	 * directly. The setter keeps the caller's reference, so later edits to that list also show up
	 * here.
	 */
	private ArrayList<String> userEmailIds=new ArrayList<String>();
	/**
	 * The three nested objects start null and are only replaced by their setters, so readers must
	 * null-check each getter's result.
	 */
	private EmployerDetails employerDetails;
	/**
	 * The field is named educationDetails but holds a JobSeekerDetails, and both of its accessors
	 * use the educationDetails name.
	 */
	private JobSeekerDetails educationDetails;
	private UserBData userBdata;

	

	public ArrayList<String> getUserEmailIds() {
	
		return userEmailIds;
	}

	public void setUserEmailIds(ArrayList<String> userEmailIds) {
	
		this.userEmailIds = userEmailIds;
	}

	public UserBData getUserBdata() {
	
		return userBdata;
	}

	public void setUserBdata(UserBData userBdata) {
	
		this.userBdata = userBdata;
	}

	public JobSeekerDetails getEducationDetails() {
	
		return educationDetails;
	}

	public void setEducationDetails(JobSeekerDetails educationDetails) {
	
		this.educationDetails = educationDetails;
	}

	public EmployerDetails getEmployerDetails() {
	
		return employerDetails;
	}

	public void setEmployerDetails(EmployerDetails employerDetails) {
	
		this.employerDetails = employerDetails;
	}

	public String getQualification() {
	
		return qualification;
	}

	public void setQualification(String qualification) {
	
		this.qualification = qualification;
	}

	public String getCollege_institute_school() {
	
		return college_institute_school;
	}

	public void setCollege_institute_school(String college_institute_school) {
	
		this.college_institute_school = college_institute_school;
	}

	public String getCollege_institute_school_location() {
	
		return college_institute_school_location;
	}

	public void setCollege_institute_school_location(
			String college_institute_school_location) {
	
		this.college_institute_school_location = college_institute_school_location;
	}

	public String getName_of_course__or_job_loaction() {
	
		return name_of_course__or_job_loaction;
	}

	public void setName_of_course__or_job_loaction(
			String name_of_course__or_job_loaction) {
	
		this.name_of_course__or_job_loaction = name_of_course__or_job_loaction;
	}

	public String getLanguages_known() {
	
		return languages_known;
	}

	public void setLanguages_known(String languages_known) {
	
		this.languages_known = languages_known;
	}

	public String getIntrested_role() {
	
		return intrested_role;
	}

	public void setIntrested_role(String intrested_role) {
	
		this.intrested_role = intrested_role;
	}

	public String getName() {
	
		return name;
	}

	public void setName(String name) {
	
		this.name = name;
	}

	public String getEmail() {
	
		return email;
	}

	public void setEmail(String email) {
	
		this.email = email;
	}

	public String getPassword() {
	
		return password;
	}

	public void setPassword(String password) {
	
		this.password = password;
	}

	public String getPhone_contact() {
	
		return phone_contact;
	}

	public void setPhone_contact(String phone_contact) {
	
		this.phone_contact = phone_contact;
	}

	public String getAge() {
	
		return age;
	}

	public void setAge(String age) {
	
		this.age = age;
	}

	public String getDob() {
	
		return dob;
	}

	public void setDob(String dob) {
	
		this.dob = dob;
	}

	public String getGender() {
	
		return gender;
	}

	public void setGender(String gender) {
	
		this.gender = gender;
	}

	public String getHome_town() {
	
		return home_town;
	}

	public void setHome_town(String home_town) {
	
		this.home_town = home_town;
	}

	public String getLiving_city() {
	
		return living_city;
	}

	public void setLiving_city(String living_city) {
	
		this.living_city = living_city;
	}

	public String getState() {
	
		return state;
	}

	public void setState(String state) {
	
		this.state = state;
	}

	public String getCountry() {
	
		return country;
	}

	public void setCountry(String country) {
	
		this.country = country;
	}

	public String getPincode() {
	
		return pincode;
	}

	/**
	 * Because the pincode is a String, leading zeros survive: "012345" is stored and returned
	 * unchanged, whereas an int field would reduce it to 12345.
	 */
	public void setPincode(String pincode) {
	
		this.pincode = pincode;
	}

	public String getUser_jabber_id() {
	
		return user_jabber_id;
	}

	public void setUser_jabber_id(String user_jabber_id) {
	
		this.user_jabber_id = user_jabber_id;
	}

	public String getImage_content_id() {
	
		return image_content_id;
	}

	public void setImage_content_id(String image_content_id) {
	
		this.image_content_id = image_content_id;
	}

	public String getStatus() {
	
		return status;
	}

	public void setStatus(String status) {
	
		this.status = status;
	}

	public String getQualification_and_marks() {
	
		return qualification_and_marks;
	}

	public void setQualification_and_marks(String qualification_and_marks) {
	
		this.qualification_and_marks = qualification_and_marks;
	}

	
	
}
