/*
 * Holds a container record in which every value is typed as String, including the id, question
 * count, time limit and last update, unlike the typed Container bean in this package. It
 * implements Serializable, so instances can be written with Java object serialization, and all its
 * fields are Strings, which serialize as well.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.io.Serializable;

public class ContainerDao implements Serializable {

    /**
     * The fields are package-private rather than private, so other classes in this package can
     * read and write them directly without the setters.
     */
    String id;
    String container_name;
    String container_desc;
    String container_type;
    String container_sub_type;
    /**
     * Counts and limits are stored as text. A value such as "30" must be parsed by whoever needs a
     * number, and null or non-numeric text would make Integer.parseInt throw.
     */
    String no_of_questions;
    String time_limit;
    String container_modifier_type;
    String owner_id;
    String last_updated;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContainer_name() {
        return container_name;
    }

    public void setContainer_name(String container_name) {
        this.container_name = container_name;
    }

    public String getContainer_desc() {
        return container_desc;
    }

    public void setContainer_desc(String container_desc) {
        this.container_desc = container_desc;
    }

    public String getContainer_type() {
        return container_type;
    }

    public void setContainer_type(String container_type) {
        this.container_type = container_type;
    }

    public String getContainer_sub_type() {
        return container_sub_type;
    }

    public void setContainer_sub_type(String container_sub_type) {
        this.container_sub_type = container_sub_type;
    }

    public String getNo_of_questions() {
        return no_of_questions;
    }

    public void setNo_of_questions(String no_of_questions) {
        this.no_of_questions = no_of_questions;
    }

    public String getTime_limit() {
        return time_limit;
    }

    public void setTime_limit(String time_limit) {
        this.time_limit = time_limit;
    }

    public String getContainer_modifier_type() {
        return container_modifier_type;
    }

    public void setContainer_modifier_type(String container_modifier_type) {
        this.container_modifier_type = container_modifier_type;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getLast_updated() {
        return last_updated;
    }

    public void setLast_updated(String last_updated) {
        this.last_updated = last_updated;
    }
}
