/*
 * Holds one group's attributes, such as ids, name, description, tag, enum-typed settings,
 * participants, nested group id strings, status and image references, as a mutable bean read and
 * written through getters and setters. The static parse builds an instance from JSON text with
 * json-lib, using bean property names to place values and a class map to choose the types of
 * nested values. Two groups are equal when their group_id strings match ignoring case, and
 * hashCode returns one constant for every instance so it stays consistent with that equality.
 */
package info.garrotra.otr.app.im.app.models;

import java.util.ArrayList;
import java.util.HashMap;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

public class Group {

    private int displayOrder;
    private String group_id;
    private String creator_id;
    private String name;
    private String description;
    private String grouptag;
    /**
     * Each enum field below except type starts with a fixed default, so a new instance reports
     * NONE, or CHAT_GROUP for content type, until a setter replaces it.
     */
    private Enum.GroupVisibility groupVisibility = Enum.GroupVisibility.NONE;
    private Enum.ChannelType channelType = Enum.ChannelType.NONE;
    /**
     * Has no default, so getType returns null until setType runs.
     */
    private Enum.GroupType type;
    private Enum.MemberAccessType creatorAccessType = Enum.MemberAccessType.NONE;
    private Enum.GroupInteractionType groupInteractionType = Enum.GroupInteractionType.NONE;
    private Enum.GroupContentType groupContentType = Enum.GroupContentType.CHAT_GROUP;
    private Enum.GroupSubContentType groupSubContentType = Enum.GroupSubContentType.NONE;
    /**
     * The getter returns this same list object, so callers that add or remove participants change
     * this group directly, and setParticipants swaps in the caller's list itself.
     */
    private ArrayList<Participant> participants = new ArrayList<Participant>();

    ;
    /**
     * Starts as an empty list of group id strings and, like participants, is handed out and
     * replaced by reference.
     */
    private ArrayList<String> groups = new ArrayList<String>();
    private String status;
    private String resStatus;
    private String image_content_id, icon;
    /**
     * Kept as a String rather than a number, and exposed through accessors named lastUpdated, so
     * the bean property json-lib sees is lastUpdatedTimeStampMillis.
     */
    private String lastUpdateTimeStampMillis;
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int langid;

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getLastUpdatedTimeStampMillis() {
        return lastUpdateTimeStampMillis;
    }

    public void setLastUpdatedTimeStampMillis(String lastUpdatedTimeStampMillis) {
        this.lastUpdateTimeStampMillis = lastUpdatedTimeStampMillis;
    }

    public Enum.GroupContentType getGroupContentType() {
        return groupContentType;
    }

    public void setGroupContentType(Enum.GroupContentType groupContentType) {
        this.groupContentType = groupContentType;
    }

    public Enum.GroupSubContentType getGroupSubContentType() {
        return groupSubContentType;
    }

    public void setGroupSubContentType(Enum.GroupSubContentType groupSubContentType) {
        this.groupSubContentType = groupSubContentType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGrouptag() {
        return grouptag;
    }

    public void setGrouptag(String grouptag) {
        this.grouptag = grouptag;
    }

    public Enum.GroupVisibility getGroupVisibility() {
        return groupVisibility;
    }

    public void setGroupVisibility(Enum.GroupVisibility groupVisibility) {
        this.groupVisibility = groupVisibility;
    }

    public Enum.ChannelType getChannelType() {
        return channelType;
    }

    public void setChannelType(Enum.ChannelType channelType) {
        this.channelType = channelType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    public ArrayList<Participant> getParticipants() {
        return participants;
    }

    public void setParticipants(ArrayList<Participant> participants) {
        this.participants = participants;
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

    public Enum.GroupType getType() {
        return type;
    }

    public void setType(Enum.GroupType type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String str_group_id) {
        this.group_id = str_group_id;
    }

    public String getResStatus() {
        return resStatus;
    }

    public void setResStatus(String resStatus) {
        this.resStatus = resStatus;
    }

    public static Group parse(String requestString) {
        // The cast requires the text to be a JSON object, so input that parses to a JSON array
        // throws ClassCastException here.
        JSONObject jsonObj = (JSONObject) JSONSerializer.toJSON(requestString);

        JsonConfig jconfig = new JsonConfig();

        // Makes the top-level object a Group, filling each property whose JSON key matches a bean
        // setter name.
        jconfig.setRootClass(Group.class);

        // Each class-map entry maps a JSON key to the class built for its value, so participants
        // elements become Participant objects rather than generic maps.
        jconfig.setClassMap(new HashMap<String, Class<?>>());

        jconfig.getClassMap().put("participants", Participant.class);
        jconfig.getClassMap().put("type", Enum.GroupType.class);
        jconfig.getClassMap().put("memberShipType", Enum.MemShipType.class);
        jconfig.getClassMap().put("groupVisibility", Enum.GroupVisibility.class);
        jconfig.getClassMap().put("channelType", Enum.ChannelType.class);
        jconfig.getClassMap().put("groupAccessType", Enum.MemberAccessType.class);
        jconfig.getClassMap().put("creatorAccessType", Enum.MemberAccessType.class);
        jconfig.getClassMap().put("groupInteractionType", Enum.GroupInteractionType.class);

        return (Group) JSONSerializer.toJava(jsonObj, jconfig);
    }

    public ArrayList<String> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<String> groups) {
        this.groups = groups;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int hashCode() {
        // Equality ignores case, so "ABC" and "abc" must share a hash; a single constant meets
        // that rule for every pair of equal groups.
        return -1;
    }

    @Override
    public boolean equals(Object obj) {
        boolean vEqual = false;

        // Because isInstance is used on this object's class, a null argument fails this test and
        // equals returns false.
        if (getClass().isInstance(obj)) {
            Group g = (Group) obj;
            // A null group_id on this side always gives false, even when compared with itself; for
            // example "G1" against "g1" gives true, while "G1" against a null id gives false.
            vEqual = this.group_id != null && this.group_id.equalsIgnoreCase(g.group_id);
        }
        return vEqual;
    }

    public Enum.MemberAccessType getCreatorAccessType() {
        return creatorAccessType;
    }

    public void setCreatorAccessType(Enum.MemberAccessType creatorAccessType) {
        this.creatorAccessType = creatorAccessType;
    }

    public Enum.GroupInteractionType getGroupInteractionType() {
        return groupInteractionType;
    }

    public void setGroupInteractionType(Enum.GroupInteractionType groupInteractionType) {
        this.groupInteractionType = groupInteractionType;
    }

    public int getLangid() {
        return langid;
    }

    public void setLangid(int langid) {
        this.langid = langid;
    }

}
