/*
 * Holds one lesson's fields with plain accessors: ids, texts, flags, a sequence number and two
 * enum-typed settings. No method computes or checks anything; each getter returns the stored value
 * and each setter replaces it. Only isActive carries a Gson annotation, so Gson uses the Java
 * field name as the key for every other field.
 */
package info.garrotra.otr.app.im.app.models.offline;

import com.google.gson.annotations.SerializedName;

import info.garrotra.otr.app.im.app.models.Enum.QuestPickType;
import info.garrotra.otr.app.im.app.models.Enum.SubmissionSync;

public class LessonObj {

    private int id;
    private String lineNum;
    private int course_id;
    private String name;
    private String icon;
    private String objective;
    /**
     * Gson reads and writes this boolean under the key active instead of isActive. The accessors
     * are isActive and setActive, so renaming the field does not change the JSON key while the
     * annotation stays.
     */
    @SerializedName("active")
    private boolean isActive;
    private int sequence;
    private String lessonLevel;
    private String creatorId;
    /**
     * A primitive boolean, so it is false, not null, when the source gives no value.
     */
    private boolean repeat;
    /**
     * Kept as a string, so comparing or ordering update times needs parsing in the reading code.
     */
    private String lastUpdatedTime;
    /**
     * Both enum fields are null until set, so a switch over getSubSync() or getQuesPickType() must
     * handle null first.
     */
    private SubmissionSync subSync;
    private QuestPickType quesPickType;


    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public SubmissionSync getSubSync() {
        return subSync;
    }

    public void setSubSync(SubmissionSync subSync) {
        this.subSync = subSync;
    }

    public QuestPickType getQuesPickType() {
        return quesPickType;
    }

    public void setQuesPickType(QuestPickType quesPickType) {
        this.quesPickType = quesPickType;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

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

    public String getObjective() {
        return objective;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public String getLineNum() {
        return lineNum;
    }

    public void setLineNum(String lineNum) {
        this.lineNum = lineNum;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }


    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getLessonLevel() {
        return lessonLevel;
    }

    public void setLessonLevel(String lessonLevel) {
        this.lessonLevel = lessonLevel;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

}
