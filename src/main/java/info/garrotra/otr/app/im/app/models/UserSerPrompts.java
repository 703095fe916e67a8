/*
 * Groups a user id, one Service and two string-keyed maps of Prompt objects into one bean meant
 * for JSON serialization. Both maps start empty, and their getters return them live, which is how
 * main fills them. main builds a sample with three prompts under keys 1, 2 and 3, puts those same
 * instances into both maps, converts the whole object with json-lib's JSONSerializer and logs the
 * text.
 */
package info.garrotra.otr.app.im.app.models;

import android.util.Log;

import java.util.HashMap;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

public class UserSerPrompts {
	private String userId;

	private HashMap<String, Prompt> requestList = new HashMap<String, Prompt>();
	private HashMap<String, Prompt> responseList = new HashMap<String, Prompt>();
	private Service service;
	/**
	 * The fully qualified class name, used as the Android log tag.
	 */
	public final static String TAG = UserSerPrompts.class.getName();

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public HashMap<String, Prompt> getRequestList() {
		return requestList;
	}

	public void setRequestList(HashMap<String, Prompt> requestList) {
		this.requestList = requestList;
	}

	public HashMap<String, Prompt> getResponseList() {
		return responseList;
	}

	public void setResponseList(HashMap<String, Prompt> responseList) {
		this.responseList = responseList;
	}

	public Service getService() {
		return service;
	}

	public void setService(Service service) {
		this.service = service;
	}

	public static void main(String args[]) {
		UserSerPrompts reqObj = new UserSerPrompts();

		reqObj.setUserId("555000111");

		Service ser = new Service();

		ser.setQuest_set_id("jsbsjkb");
		ser.setQuest_wf_id("sjblskl");
		ser.setQuest_wfg_id("eieiuvve");
		ser.setServiceId("2");
		ser.setServiceName("test");
		reqObj.setService(ser);

		Prompt p = new Prompt();
		p.setTemplate("r u coming to event1");
		p.setTemplateFile("templatefileid1");
		p.setTemplateId("1");

		Prompt p2 = new Prompt();
		p2.setTemplate("r u coming to event2");
		p2.setTemplateFile("templatefileid2");
		p2.setTemplateId("2");

		Prompt p3 = new Prompt();
		p3.setTemplate("r u coming to event3");
		p3.setTemplateFile("templatefileid3");
		p3.setTemplateId("3");

		reqObj.getRequestList().put("1", p);
		reqObj.getRequestList().put("2", p2);
		reqObj.getRequestList().put("3", p3);

		// The response map gets the very Prompt instances stored in the request map, so a change
		// to one entry shows through both maps.
		reqObj.getResponseList().put("1", p);
		reqObj.getResponseList().put("2", p2);
		reqObj.getResponseList().put("3", p3);

		// json-lib builds the JSON from the bean's getters, so each property with a getter becomes
		// a key; a bean converts to a JSON object, not an array, which is why the cast holds.
		JSONObject jsonObject = (JSONObject) JSONSerializer.toJSON(reqObj);

		Log.v(TAG, "" + jsonObject.toString());
	}
}
