/*
 * Holds one question's definition. It has int qid, remoteId and position in a container, a
 * string-to-string options map, an Extra object, and string fields such as cid, name, type,
 * field_marks_csv, opt_correct_sequence, no_of_attempts and last_updated. Most values are Strings
 * even where they hold counts, so callers must parse them, and all accessors just store and return
 * fields without validation.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.HashMap;

public class DrupalQuestion {
    private int qid;
    private String cid;
    private String e_identifier;
    private String name;
    private String type;
    private String field_question_instr;
    private String field_marks_csv;
    private String opt_correct_sequence;
    private String multiple;
    private String last_updated;
    private String field_exhibit_text;
    private String field_question_fillgap;
    private String form_key;
    /**
     * no_of_attempts and multiple are Strings, not numbers or booleans, so a value such as "3"
     * must be parsed, and null handled, by the caller.
     */
    private String no_of_attempts;
    private String qs_id;
    /**
     * options stays null until setOptions is called. getOptions returns the stored map itself, so
     * changes a caller makes to it are visible here.
     */
    private HashMap<String, String> options;
    private Extra extra;
    /**
     * Unlike the other fields, remoteId is package-private, so classes in this package can set it
     * without calling setRemoteId.
     */
    int remoteId;
    /**
     * This index reads 0 both when it is unset and when it is set to 0, so the getter alone cannot
     * tell the first position from no position.
     */
    private int question_index_in_container;

    public int getQuestion_index_in_container() {
        return question_index_in_container;
    }

    public void setQuestion_index_in_container(int question_index_in_container) {
        this.question_index_in_container = question_index_in_container;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    /**
     * The accessor pairs are not grouped together: setField_question_instr appears after the
     * options accessors, but it writes the same field this getter reads.
     */
    public String getField_question_instr() {
        return field_question_instr;
    }

    public HashMap<String, String> getOptions() {
        return options;
    }

    public void setOptions(HashMap<String, String> options) {
        this.options = options;
    }

    public void setField_question_instr(String field_question_instr) {
        this.field_question_instr = field_question_instr;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getE_identifier() {
        return e_identifier;
    }

    public void setE_identifier(String e_identifier) {
        this.e_identifier = e_identifier;
    }

    public String getField_marks_csv() {
        return field_marks_csv;
    }

    public void setField_marks_csv(String field_marks_csv) {
        this.field_marks_csv = field_marks_csv;
    }

    public String getOpt_correct_sequence() {
        return opt_correct_sequence;
    }

    public void setOpt_correct_sequence(String opt_correct_sequence) {
        this.opt_correct_sequence = opt_correct_sequence;
    }

    public String getMultiple() {
        return multiple;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public String getLast_updated() {
        return last_updated;
    }

    public void setLast_updated(String last_updated) {
        this.last_updated = last_updated;
    }

    public String getField_exhibit_text() {
        return field_exhibit_text;
    }

    public void setField_exhibit_text(String field_exhibit_text) {
        this.field_exhibit_text = field_exhibit_text;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public String getField_question_fillgap() {
        return field_question_fillgap;
    }

    public void setField_question_fillgap(String field_question_fillgap) {
        this.field_question_fillgap = field_question_fillgap;
    }

    public String getForm_key() {
        return form_key;
    }

    public void setForm_key(String form_key) {
        this.form_key = form_key;
    }

    public String getNo_of_attempts() {
        return no_of_attempts;
    }

    public void setNo_of_attempts(String no_of_attempts) {
        this.no_of_attempts = no_of_attempts;
    }

    public String getQs_id() {
        return qs_id;
    }

    public void setQs_id(String qs_id) {
        this.qs_id = qs_id;
    }
}
