/*
 * Groups one user's events into three String-keyed maps: invited, created and co-hosted. The
 * constructor gives each map an empty HashMap, so the getters return non-null maps unless a setter
 * later stores null. Getters hand out the live maps, so callers fill them directly. main builds a
 * sample instance, converts it to JSON with json-lib through its bean getters, and logs the text.
 */
package info.garrotra.otr.app.im.app.models;

import android.util.Log;

import java.util.HashMap;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

public class EventsList {
    public static final String TAG = EventsList.class.getName();
    private String userId;
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }




    /**
     * Keys are strings, so a put under an existing key replaces that key's Event.
     */
    private HashMap<String, Event> list_of_events_invited;
    private HashMap<String, Event> list_of_events_created;
    private HashMap<String, Event> list_of_events_coHost;



//  Constructor
    public EventsList(){
        // Initialisation goes through the setters, the same path callers use to swap in their own
        // maps.
        setList_of_events_created(new HashMap<String, Event>());
        setList_of_events_coHost(new HashMap<String, Event>());
        setList_of_events_invited(new HashMap<String, Event>());
    }

    /**
     * Each of the three maps ends with keys "1" and "2" both pointing at the first Event object.
     */
    public static void main(String[] args) {

        EventsList el = new EventsList();
        el.setUserId("5550000000");
        Event eve = new Event();
        eve.setEvent_name("event name1");
        eve.setEvent_id(1);
        eve.setEvent_description("sikgsvkjsvjksb");
        Event eve1 = new Event();
        eve1.setEvent_name("event name2");
        eve1.setEvent_id(2);
        eve1.setEvent_description("sikgsvkjsvjksb");
        el.getList_of_events_invited().put("1",eve);
        el.getList_of_events_invited().put("2",eve);
        el.getList_of_events_coHost().put("1",eve);
        el.getList_of_events_coHost().put("2",eve);
        el.getList_of_events_created().put("1",eve);
        el.getList_of_events_created().put("2",eve);
        // JSONSerializer reads the bean properties, userId and the three maps, through their
        // getters. A bean converts to a JSON object, which is why the cast to JSONObject holds.
        JSONObject jsonObject = (JSONObject) JSONSerializer.toJSON(el);
        Log.v(TAG, jsonObject.toString());



    }




    public HashMap<String, Event> getList_of_events_invited() {
        return list_of_events_invited;
    }

    public void setList_of_events_invited(
            HashMap<String, Event> list_of_events_invited) {
        this.list_of_events_invited = list_of_events_invited;
    }

    public HashMap<String, Event> getList_of_events_created() {
        return list_of_events_created;
    }

    public void setList_of_events_created(
            HashMap<String, Event> list_of_events_created) {
        this.list_of_events_created = list_of_events_created;
    }

    public HashMap<String, Event> getList_of_events_coHost() {
        return list_of_events_coHost;
    }

    public void setList_of_events_coHost(
            HashMap<String, Event> list_of_events_coHost) {
        this.list_of_events_coHost = list_of_events_coHost;
    }

}
