/*
 * Collects the app's nested enum types. Many are plain constant sets; the others pair each
 * constant with a text in msg and fill a static HashMap in a static block, so getTag turns text
 * back into a constant. Those lookups are exact and case-sensitive and return null for any string
 * never put in the map, including, in Language, the text of NONE. UserStatus and RequestContext
 * override toString to return msg, so printing one of their constants shows its text rather than
 * its name.
 */
package info.garrotra.otr.app.im.app.models;

import java.util.HashMap;
import java.util.Map;

/**
 * Within this package the simple name Enum refers to this class, not java.lang.Enum, so nested
 * types are reached as Enum.GroupType and the like.
 */
public class Enum {

	public enum GroupSubContentType
	{
		NONE,
		WEB_GROUP_LEARN,
		WEB_GROUP_ASSES
	}
	
	
	public enum SwipeType{
		
		LEFT,RIGHT;
	}
	
	public enum  MemShipType{
	
		NORMAL,ADMIN;
	}
	public enum GroupType{
		
		GROUP,POOL;
		
		
	}
	
	 public enum ContactType{
		JABBERD,PHONE_BOOK;
	}
	
	
	public enum ModeOfSharing	
	{
		SMS,
		WHATSAPP,
		FREE_SMS,
		IM;
	}
	
	public enum   RequestStatus
	{
		NONE,
		DONE,
		PROCESSING;
	}
	public enum GroupVisibility {
		NONE("none"), 
		PUBLIC("public"), 
		PRIVATE("private"), 
		APP("app");
		
		/**
		 * Keys equal each constant's text, so getTag("public") gives PUBLIC and "Public" gives
		 * null.
		 */
		private static Map<String, GroupVisibility> map = new HashMap<String, GroupVisibility>();
		
		static {
			map.put("none", NONE);
			map.put("public", PUBLIC);
			map.put("private", PRIVATE);
			map.put("app", APP);
		}
		String msg;

		private GroupVisibility(String arg) { msg = arg; }
		public static Enum.GroupVisibility getTag(String tag) { return map.get(tag); }
		
	}
	
	
	public enum MemberAccessType {
		NONE("NONE"), 
		READ("READ"), 
		WRITE("WRITE"), 
		READ_WRITE("READ_WRITE");
		
		/**
		 * Keys equal the constant names, so getTag(x.name()) returns x for each of the four
		 * constants; unlike valueOf, an unknown name gives null instead of an exception.
		 */
		private static Map<String, MemberAccessType> map = new HashMap<String, MemberAccessType>();
		
		static {
			map.put("NONE", NONE);
			map.put("READ", READ);
			map.put("WRITE", WRITE);
			map.put("READ_WRITE", READ_WRITE);
		}
		
		String msg;

		private MemberAccessType(String arg) { msg = arg; }
		
		public static Enum.MemberAccessType getTag(String tag) { return map.get(tag); }
	}

	public enum GroupInteractionType {
		NONE("NONE"), 
		OPEN_CHAT("open chat"), 
		PUBLIC_ONLY("only publish");
		
		/**
		 * Keys are the display texts, so getTag("only publish") gives PUBLIC_ONLY and
		 * getTag("PUBLIC_ONLY") gives null.
		 */
		private static Map<String, GroupInteractionType> map = new HashMap<String, GroupInteractionType>();
		
		static {
			map.put("NONE", NONE);
			map.put("open chat", OPEN_CHAT);
			map.put("only publish", PUBLIC_ONLY);
		}
		String msg;

		private GroupInteractionType(String arg) { msg = arg; }
		public static GroupInteractionType getTag(String tag) { return map.get(tag); }
	}
	

	public enum EventStatus {
		NON_LIVE, INTIATING, LIVE, COMPLETED, PARTIALLY_LIVE, FAILED
	}

	public enum UserStatus {

		JOBSEEKER("Job-seeker"), EMPLOYER("Employer");

		/**
		 * Lookup uses the hyphenated text, e.g. getTag("Job-seeker") gives JOBSEEKER; since
		 * toString returns that same text, getTag(s.toString()) gives back s.
		 */
		private static Map<String, UserStatus> map = new HashMap<String, UserStatus>();

		static {
			map.put("Job-seeker", JOBSEEKER);
			map.put("Employer", EMPLOYER);
		}
		
		String msg;

		private UserStatus(String arg) { msg = arg; }
		
		public static Enum.UserStatus getTag(String tag) { return map.get(tag); }
		
		@Override
		public String toString() {
			return msg;
		}

	}

	public enum Language {

		NONE("None"), ENGLISH("English"), TELUGU("Telugu"), HINDI("Hindi");
		/**
		 * NONE is not put in the map, so getTag("None") returns null; only "English", "Telugu" and
		 * "Hindi" resolve.
		 */
		private static HashMap<String, Language> map = new HashMap<String, Language>();

		static {
			map.put("English", ENGLISH);
			map.put("Telugu", TELUGU);
			map.put("Hindi", HINDI);
		}
		String msg;
		private Language(String arg) {
			msg = arg;
		}
		public static Language getTag(String tag) {
			return map.get(tag);
		}
	}

	public enum HighestEducation {

		FIFTH_CLASS("5th class"), SIXTH_CLASS("6th class"), SEVENTH_CLASS("7th class")
		, EIGHT_CLASS("8th class"),NINTH_CLASS("9th class"),TENTH_CLASS("10th class"),TWELVETH_CLASS("12th class")
		, GRADUATE("Graduate") , POST_GRAD("Post Graduate");

		/**
		 * Keys are the display texts; there is no entry between "10th class" and "12th class", so
		 * getTag("11th class") returns null.
		 */
		private static Map<String, HighestEducation> map = new HashMap<String, HighestEducation>();

		static {
			map.put("5th class", FIFTH_CLASS);
			map.put("6th class", SIXTH_CLASS);
			map.put("7th class", SEVENTH_CLASS);
			map.put("8th class", EIGHT_CLASS);
			map.put("9th class", NINTH_CLASS);
			map.put("10th class", TENTH_CLASS);
			map.put("12th class", TWELVETH_CLASS);
			map.put("Graduate", GRADUATE);
			map.put("Post Graduate", POST_GRAD);
		}
		String msg;
		private HighestEducation(String arg) {
			msg = arg;
		}
		public static Enum.HighestEducation getTag(String tag) {
			return map.get(tag);
		}
	}

	public enum DegreeType {
		
		BTECH("B.Tech"), MSC("Msc"), MBA("MBA"), MCA("MCA");

		/**
		 * getTag("B.Tech") gives BTECH; the lookup is exact, so "BTech" or "b.tech" gives null.
		 */
		private static Map<String, DegreeType> map = new HashMap<String, DegreeType>();

		static {
			map.put("B.Tech", BTECH);
			map.put("Msc", MSC);
			map.put("MBA", MBA);
			map.put("MCA", MCA);
		}
		String msg;
		private DegreeType(String arg) {
			msg = arg;
		}
		
		public static Enum.DegreeType getTag (String tag){
			return map.get(tag);
		}
	}

	public enum Subject {
		MBA("Mathematics"), MCA("Chemistry"), BTECH("Physics"), MSC("ECE"), EEE(
				"EEE"), CSE("CSE");
		/**
		 * Lookup goes by the text, not the constant name: getTag("Mathematics") gives MBA and
		 * getTag("ECE") gives MSC, while getTag("MBA") gives null.
		 */
		private static Map<String, Subject> map = new HashMap<String, Subject>();
		static {
			map.put("Mathematics", MBA);
			map.put("Chemistry", MCA);
			map.put("Physics", BTECH);
			map.put("ECE", MSC);
			map.put("EEE", EEE);
			map.put("CSE", CSE);
		}
		String msg;
		private Subject(String arg) {
			msg = arg;
		}
		public static Subject getTag(String tag) {
			return map.get(tag);
		}
	}
	
	public enum JobRole
	{
		CUSTOMER_SERVICE_REPRESENTATIVE("Customer service"), BPO("BPO"), SHOP_ASISSTANT("Shop Assistant"),
		IT_DEV("IT-Development"), IT_TEST("IT-Testing"), LOGISTICS("Logistics"), GEN_ENG("General English for work");
		private static Map<String, JobRole> map = new HashMap<String, JobRole>();
		
		static {
			map.put("Customer service", CUSTOMER_SERVICE_REPRESENTATIVE);
			map.put("BPO", BPO);
			map.put("Shop Assistant", SHOP_ASISSTANT);
			map.put("IT-Development", IT_DEV);
			map.put("IT-Testing", IT_TEST);
			map.put("Logistics", LOGISTICS);
			map.put("General English for work", GEN_ENG);
		}
		
		String msg;
		private JobRole(String arg) {
			msg = arg;
		}
		
		public static JobRole getTag(String tag) {
			return map.get(tag);
		}
	}
	

	public enum Location {
		MUMBAI("Mumbai"), DELHI("Delhi region"), CHENNAI("Chennai")
		, BANGALORE("Bangalore"),HYD("Hyderabad"),KOLKATA("Kolkata"),AHEMEDABAD("Ahmedabad")
		, PUNE("Pune") , CHANDIGARH("Chandigrah") , NAGPUR("Nagpur"), VIZAG("Vishakapatnam");

		/**
		 * Keys must match the stored text exactly, such as "Delhi region" for DELHI and
		 * "Chandigrah" for CHANDIGARH; getTag("Delhi") gives null.
		 */
		private static Map<String, Location> map = new HashMap<String, Location>();

		static {
			map.put("Mumbai", MUMBAI);
			map.put("Delhi region", DELHI);
			map.put("Chennai", CHENNAI);
			map.put("Bangalore", BANGALORE);
			map.put("Hyderabad", HYD);
			map.put("Kolkata", KOLKATA);
			map.put("Ahmedabad", AHEMEDABAD);
			map.put("Pune", PUNE);
			map.put("Chandigrah", CHANDIGARH);
			map.put("Nagpur", NAGPUR);
			map.put("Vishakapatnam", VIZAG);
		}
		String msg;
		private Location(String arg) {
			msg = arg;
		}
		public static Enum.Location getTag(String tag) {
			return map.get(tag);
		}
	}
	
	/**
	 * Unlike Language above, carries no text or lookup map, so converting a string needs valueOf
	 * with the exact name, e.g. "TELUGU".
	 */
	public enum Languages {
		
		NONE, ENGLISH, TELUGU, HINDI
	}
	
	public enum EventCommType {
		INVITATION, REMAINDER, THANKYOU
	}
	
	
	/**
	 * Shares its simple name with Constants.Channel, so code using both must qualify at least one
	 * of them.
	 */
	public enum Channel  {
		CALL, SMS,EMAIL,APP
	}
	
	
	public enum SubGroupTypes {
		YES, NO, MAYBE, ATTENDED, NOT_RESPD, REPND
	}
	
	
	public enum ContainerRelations {
		NONE, ASSESS, LEARN, COMPETITION, LESSON
	}
	
	
	public enum SubmissionSync {
		NONE, EVERY_SUB, CONT_END, LESSON_END
	}
	
	public enum QuestPickType { NON_RANDAOM, RANDOM};
	
	public enum QuestionnareStatus { OFFLINE, QUESTIONS_AVAILABLE, NO_QUESTIONS, CONTAINER_COMPLETED, SUMMARY, NO_MEMORY_OFFLINE };
	
	public enum RequestType { GET, POST };
	
	public enum RequestBodyType { JSON, XML };
	
	public enum SMS_REQUEST_STATUS {SENT, CREDIT_LIMIT_EXCEEDED, NO_INTERNET, SERVER_CONNECTION_FAILED};
	
	public enum OutgoingMessageType {

		FREE_SMS,
		DEVICE_SMS,
		CHATCHIT_MSG;
	}

	public enum  DownloadStatus
	{
		NONE,
		STARTED,
		DOWNLOADED,
		RETRY;
	}

	/**
	 * The trailing comma after WEB_GROUP is legal Java and adds no constant.
	 */
	public enum GroupContentType {
		CHAT_GROUP,
		WEB_GROUP,
	}

	public enum ChannelType {

		NONE("none"), EXAM("exams"), SKILLS("skills"),
		FOLLOW("follow"), CONTENT("content"), ASSESSMENTS("assessments"),
		COURSES("courses"), ADVICE("advice"), GAME("game"), JOBS_DUMMY("jobs_dummy"),
		LEARN_DUMMY("learn_dummy"), CHAT_DUMMY("chat_dummy"),
		SEARCH_DUMMY("search_dummy"),JOBS_AVATAR("jobs_avatar"),
		ASSESSMENTS_TAB("assessment_tab");
		/**
		 * Keys are the lowercase texts, which differ from the names: getTag("exams") gives EXAM,
		 * getTag("assessment_tab") gives ASSESSMENTS_TAB, and getTag("assessments") gives
		 * ASSESSMENTS.
		 */
		private static Map<String, ChannelType> map = new HashMap<String, ChannelType>();

		static {
			map.put("none", NONE);
			map.put("exams", EXAM);
			map.put("skills", SKILLS);
			map.put("follow", FOLLOW);
			map.put("content", CONTENT);
			map.put("assessments", ASSESSMENTS);
			map.put("courses", COURSES);
			map.put("advice", ADVICE);
			map.put("game", GAME);
			map.put("jobs_dummy", JOBS_DUMMY);
			map.put("learn_dummy", LEARN_DUMMY);
			map.put("chat_dummy", CHAT_DUMMY);
			map.put("search_dummy", SEARCH_DUMMY);
			map.put("jobs_avatar", JOBS_AVATAR);
			map.put("assessment_tab", ASSESSMENTS_TAB);
		}

		String msg;

		private ChannelType(String arg) {
			msg = arg;
		}

		public static Enum.ChannelType getTag(String tag) {
			return map.get(tag);
		}

	}

	public enum RequestContext {
		EDITAPPLANGUAGE("EditAppLanguage"),GETLESSONPACKAGE("GetLessonPackage"),FILESUPLOAD("filesupload"),UPDATEPERFILEID("updatePerFileId");
		String msg;

		/**
		 * Keys match each text, so getTag(ctx.toString()) returns ctx; the keys mix cases, e.g.
		 * "filesupload" and "EditAppLanguage", and must be given exactly.
		 */
		private static HashMap<String, Enum.RequestContext> map = new HashMap<String, Enum.RequestContext> ();

		static {
			map.put("EditAppLanguage", EDITAPPLANGUAGE);
			map.put("GetLessonPackage", GETLESSONPACKAGE);
			map.put("filesupload", FILESUPLOAD);
			map.put("updatePerFileId", UPDATEPERFILEID);
		}

		private RequestContext (String arg) {msg=arg;}

		public static RequestContext getTag(String k) {return map.get(k);}

		/**
		 * Returns msg, so string concatenation and logging show "GetLessonPackage" for
		 * GETLESSONPACKAGE rather than its name.
		 */
		@Override
		public String toString() {
			return getMsg();
		}

		public String getMsg() {
			return msg;
		}
	}
	public enum ServerUploadStatus
	{
		NO_INTERNET, SUCCESS, CONNECTION_TIMEOUT, UNABLE_TO_REACH_SERVER,
	};


	/**
	 * Indicates any recorded file is not uploaded or not uploaded successfully to server.
	 * After successful upload , server will return a corresponding id to store in database.
	 *
	 */
	public enum UserRecordedFilesStatus
	{
		NONE, FILE_UPLOADED, FILE_ID_UPDATED
	}


}
