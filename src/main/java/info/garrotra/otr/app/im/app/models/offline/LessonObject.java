/*
 * Carries one lesson's ids, name, icon, status, level, line number, type, sequence and a path
 * string in a Serializable holder. Every field is an int or a String, so Java serialization can
 * write the whole object. The accessors store and return values unchanged.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping members changes that value, and copies serialized earlier will then fail to
 * load.
 */
public class LessonObject implements Serializable {
    /**
     * Every field except sequence has package access, so classes in this package can read or write
     * them directly without going through the setters.
     */
    int lesson_id;
    int course_id;
    String Uid;
    String lesson_name;
    String icon;
    /**
     * Held as an int rather than a boolean. getIsactive() and isactive() both return this same
     * value, and setIsactive is the only setter.
     */
    int isactive;
    int level;
    int line_num;
    int lesson_type;
    private int sequence;
    String android_prepath;

    public String getAndroid_prepath() {
        return android_prepath;
    }

    public void setAndroid_prepath(String android_prepath) {
        this.android_prepath = android_prepath;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getIsactive() {
        return isactive;
    }

    public int getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int isactive() {
        return isactive;
    }

    public void setIsactive(int isactive) {
        this.isactive = isactive;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLine_num() {
        return line_num;
    }

    public void setLine_num(int line_num) {
        this.line_num = line_num;
    }

    public int getLesson_type() {
        return lesson_type;
    }

    public void setLesson_type(int lesson_type) {
        this.lesson_type = lesson_type;
    }

    public String getUid()
    {
        return Uid;
    }

    /**
     * The field is named Uid with a capital letter, so this bare assignment from the lower-case
     * parameter uid needs no this.
     */
    public void setUid(String uid)
    {
        Uid = uid;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

}
