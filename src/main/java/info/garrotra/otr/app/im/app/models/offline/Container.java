/*
 * Holds one container's settings as typed values: an integer id, question count and time limit;
 * string name, description, subtype, modifier type and owner; and a Date of last update. Getters
 * and setters only store and return fields with no validation, so counts and limits may be zero or
 * negative.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.Date;

public class Container {
    private int id;
    private String name;
    private String desc;
    private String containerSubType;
    /**
     * noOfQuestions and timeLimit read 0 until set, which cannot be told apart from an explicit
     * zero.
     */
    private int noOfQuestions;
    private int timeLimit;
    private String containerModifierType;
    private String ownerId;
    /**
     * The Date is stored and returned as the same reference, so mutating the returned Date alters
     * this Container's value.
     */
    private Date lastUpdated;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContainerSubType() {
        return containerSubType;
    }

    public void setContainerSubType(String containerSubType) {
        this.containerSubType = containerSubType;
    }

    public int getNoOfQuestions() {
        return noOfQuestions;
    }

    public void setNoOfQuestions(int noOfQuestions) {
        this.noOfQuestions = noOfQuestions;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getContainerModifierType() {
        return containerModifierType;
    }

    public void setContainerModifierType(String containerModifierType) {
        this.containerModifierType = containerModifierType;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
