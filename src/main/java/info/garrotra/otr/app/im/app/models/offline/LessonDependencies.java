/*
 * Stores one dependency record between lessons as three int identifiers plus an editor name and
 * two timestamps, using plain accessors with no logic.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.Date;

public class LessonDependencies {

    /**
     * The int identifiers default to 0 when unset, so 0 cannot be told apart from an id that was
     * never assigned.
     */
    private int lsId;
    private int lessId;
    private int depLessonId;
    private String lastEditedBy;
    /**
     * The Date getters and setters pass the same mutable java.util.Date reference in and out.
     * Changing a returned Date changes the stored time, so copy it first if that is not wanted.
     */
    private Date createdTime;
    private Date lastUpdateTime;

    public int getLsId() {
        return lsId;
    }

    public void setLsId(int lsId) {
        this.lsId = lsId;
    }

    public int getLessId() {
        return lessId;
    }

    public void setLessId(int lessId) {
        this.lessId = lessId;
    }

    public int getDepLessonId() {
        return depLessonId;
    }

    public void setDepLessonId(int depLessonId) {
        this.depLessonId = depLessonId;
    }

    public String getLastEditedBy() {
        return lastEditedBy;
    }

    public void setLastEditedBy(String lastEditedBy) {
        this.lastEditedBy = lastEditedBy;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
