/*
 * Describes a link from one container to the next: current and next container ids, an int relation
 * type, a string condition, a repeat count for failures and a relation_id. Every accessor simply
 * stores or returns its field.
 */
package info.garrotra.otr.app.im.app.models.offline;

public class ContainerNavigation {
    private int id;
    private int currentContainerId;
    private int nextContainerId;
    /**
     * relationType here is a plain int, unlike ContainerRelation, where the field of the same name
     * uses the ContainerRelations enum.
     */
    private int relationType;
    private String containerCondtion;
    private int repeat_no_of_times_fail;

    public int getRepeat_no_of_times_fail() {
        return repeat_no_of_times_fail;
    }
    public void setRepeat_no_of_times_fail(int repeat_no_of_times_fail) {
        this.repeat_no_of_times_fail = repeat_no_of_times_fail;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCurrentContainerId() {
        return currentContainerId;
    }

    public void setCurrentContainerId(int currentContainerId) {
        this.currentContainerId = currentContainerId;
    }

    public int getNextContainerId() {
        return nextContainerId;
    }

    public void setNextContainerId(int nextContainerId) {
        this.nextContainerId = nextContainerId;
    }

    public String getContainerCondtion() {
        return containerCondtion;
    }

    public void setContainerCondtion(String containerCondtion) {
        this.containerCondtion = containerCondtion;
    }
    /**
     * relation_id is declared after the accessors for the other fields, but it is an ordinary
     * instance field like them and defaults to 0.
     */
    private int relation_id;

    public int getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(int relation_id) {
        this.relation_id = relation_id;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }
}
