/*
 * Models an event as a mutable bean holding its name, host, description, type code, start and end
 * dates, ids, response status, episodes, co-host and pool group id lists, communication types,
 * status, counters and per-response-type sub-group ids. The collection fields start as empty
 * containers, and each getter returns the stored instance itself, so adding to a returned list or
 * map changes the event. Setters store the references they are given without copying.
 */
package info.garrotra.otr.app.im.app.models;

import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Event  {
	
	/**
	 * Fully qualified class name, used as the log tag in main.
	 */
	public static final String TAG = Event.class.getName();
	
	/**
	 * Defaults to 0 until set, as do event_type, event_id and the two counters.
	 */
	private int descission_id;
	
	
	
	public int getDescission_id() {
		return descission_id;
	}
	public void setDescission_id(int descission_id) {
		this.descission_id = descission_id;
	}
	public String getEvent_name() {
		return event_name;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	public String getHost_id() {
		return host_id;
	}

	public void setHost_id(String host_id) {
		this.host_id = host_id;
	}

	public String getEvent_description() {
		return event_description;
	}

	public void setEvent_description(String event_description) {
		this.event_description = event_description;
	}

	public int getEvent_type() {
		return event_type;
	}

	public void setEvent_type(int event_type) {
		this.event_type = event_type;
	}

	public Date getStart_date_time() {
		return start_date_time;
	}

	public void setStart_date_time(Date start_date_time) {
		this.start_date_time = start_date_time;
	}

	public Date getEnd_date_time() {
		return end_date_time;
	}

	public void setEnd_date_time(Date end_date_time) {
		this.end_date_time = end_date_time;
	}

	public String getContent_file_id() {
		return content_file_id;
	}

	public void setContent_file_id(String content_file_id) {
		this.content_file_id = content_file_id;
	}

	public ArrayList<Episode> getEpisode() {
		return episode;
	}

	public void setEpisode(ArrayList<Episode> episode) {
		this.episode = episode;
	}

	public ArrayList<String> getList_of_cost_host_group_id() {
		return list_of_cost_host_group_id;
	}

	public void setList_of_cost_host_group_id(
			ArrayList<String> list_of_cost_host_group_id) {
		this.list_of_cost_host_group_id = list_of_cost_host_group_id;
	}

	public ArrayList<String> getList_of_pool_id() {
		return list_of_pool_id;
	}

	public void setList_of_pool_id(ArrayList<String> list_of_pool_id) {
		this.list_of_pool_id = list_of_pool_id;
	}

	public int getEvent_id() {
		return event_id;
	}

	public void setEvent_id(int event_id) {
		this.event_id = event_id;
	}

	public String getResStatus() {
		return resStatus;
	}
	public void setResStatus(String resStatus) {
		this.resStatus = resStatus;
	}
	
	/**
	 * Builds a default Event and Episode and logs the event; Event does not override toString, so
	 * the logged text is the default class-name-and-hash form.
	 */
	public static void main(String args[]){
		Event eve = new Event();
		new Episode();
		Log.v(TAG,eve.toString());
	}
	

	private String event_name;
	private String host_id;
	private String event_description;
	private int event_type;
	/**
	 * Stored by reference, so changing the Date passed to the setter afterwards also changes this
	 * event's time.
	 */
	private Date start_date_time;
	private Date end_date_time;
	private int event_id;
	
	private String resStatus;
	
	private String content_file_id;
	
	private ArrayList<Episode> episode = new ArrayList<Episode>();
	
	// host Group id
	private ArrayList<String> list_of_cost_host_group_id = new ArrayList<String>();
	
	// attendees Group id 
	
	private ArrayList<String> list_of_pool_id = new ArrayList<String>();
	
	/**
	 * The constructor body runs after the field initializers, replacing the null commTypes with an
	 * empty map, so getCommTypes returns a map unless a setter later passes null.
	 */
	@SuppressWarnings("unchecked")
	public Event()
	{
		setCommTypes(new HashMap<String, ArrayList<String>>());
		
	}
	
	// Event status
	private Enum.EventStatus eventStatus;
	
	// Type of communication
	private HashMap<String, ArrayList<String>> commTypes;

	// Statistical data
	private int invitedCount;
	private int pplPostvRespnd;
	
	/**
	 * Holds at most one id per SubGroupTypes value; putting a second id for the same key replaces
	 * the first.
	 */
	private HashMap<Enum.SubGroupTypes, String> subGroupIds = new HashMap<Enum.SubGroupTypes, String>();
	
	public Enum.EventStatus getEventStatus() {
		return eventStatus;
	}
	
	public void setEventStatus(Enum.EventStatus eventStatus) {
		this.eventStatus = eventStatus;
	}
	public HashMap<String, ArrayList<String>> getCommTypes() {
		return commTypes;
	}

	public void setCommTypes(HashMap<String, ArrayList<String>> commTypes) {
		this.commTypes = commTypes;
	}

	public int getInvitedCount() {
		return invitedCount;
	}

	public void setInvitedCount(int invitedCount) {
		this.invitedCount = invitedCount;
	}

	public int getPplPostvRespnd() {
		return pplPostvRespnd;
	}

	public void setPplPostvRespnd(int pplPostvRespnd) {
		this.pplPostvRespnd = pplPostvRespnd;
	}
	public HashMap<Enum.SubGroupTypes, String> getSubGroupIds() {
		return subGroupIds;
	}
	public void setSubGroupIds(
			HashMap<Enum.SubGroupTypes, String> subGroupIds) {
		this.subGroupIds = subGroupIds;
	}

}
