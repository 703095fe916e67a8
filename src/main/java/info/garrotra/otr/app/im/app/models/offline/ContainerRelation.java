/*
 * Records a relation between a container and a relation id, typed by the ContainerRelations enum,
 * with a flag for whether this is the first container and a Date of last update. The accessors
 * only store and return fields.
 */
package info.garrotra.otr.app.im.app.models.offline;

import info.garrotra.otr.app.im.app.models.Enum.ContainerRelations;

import java.util.Date;

public class ContainerRelation {
    private int id;
    private ContainerRelations relationType;
    private int containerId;
    private int relationId;
    /**
     * This boolean is read through isFirstContainer() and written through setFirstContainer, and
     * it defaults to false.
     */
    private boolean isFirstContainer;
    /**
     * The Date reference is kept and returned as is, so changing that object elsewhere changes
     * this record.
     */
    private Date lastUpdatedTime;

    public boolean isFirstContainer() {
        return isFirstContainer;
    }

    public void setFirstContainer(boolean firstContainer) {
        isFirstContainer = firstContainer;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRelationId() {
        return relationId;
    }

    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    public ContainerRelations getRelationType() {
        return relationType;
    }

    public void setRelationType(ContainerRelations relationType) {
        this.relationType = relationType;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public Date getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(Date lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }
}
