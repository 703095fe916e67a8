/*
 * Describes one lesson: its name, its sections keyed by string, and a last-modified timestamp.
 * Each section holds its own nested media map, so a lesson is the root of a three-level tree.
 */
package info.garrotra.otr.app.im.app.models.webview;

import java.util.Date;
import java.util.Map;

public class LessonEntryInfo {

    private String lesson_name = null;
    /**
     * Null until setSections is called, so readers must handle a missing map as well as an empty
     * one.
     */
    private Map<String, SectionEntryInfo> sections = null;
    private Date last_modified_date = null;

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public Map<String, SectionEntryInfo> getSections() {
        return sections;
    }

    public void setSections(Map<String, SectionEntryInfo> sections) {
        this.sections = sections;
    }

    public Date getLast_modified_date() {
        return last_modified_date;
    }

    public void setLast_modified_date(Date last_modified_date) {
        this.last_modified_date = last_modified_date;
    }
}
