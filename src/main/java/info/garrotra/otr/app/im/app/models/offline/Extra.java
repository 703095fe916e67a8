/*
 * A flat record of optional settings, each held exactly as it was set and exposed through a plain
 * getter and setter pair with no validation, parsing or defaults. Every field is a String except
 * order and ext_action_type, which are ints, and attributes, which is a list of strings. No state
 * is shared between instances and no call order is needed: a field reads as null, or 0 for the two
 * ints, until its setter runs, and each setter simply overwrites whatever value was there before.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.List;

public class Extra {

    /**
     * Like every String field here, this starts as null and stays null until its setter is called;
     * nothing in the class swaps a missing value for an empty string or a default, so every reader
     * must allow for null.
     */
    private String rec_stop_type;
    /**
     * Held as text, not as a number. A caller that needs a time or count must parse it and handle
     * null or malformed text itself, because this class never checks the format.
     */
    private String record_time;
    private String field_question_instr;
    private String field_marks_csv;
    private String opt_correct_sequence;
    private String field_exhibit_text;
    private String field_example_text;
    private String field_question_fillgap;

    /**
     * No annotation renames any field in this class. A reflection-based mapper that keys on field
     * names, as Gson does by default, would therefore use these exact names, such as
     * field_explanation, as its keys, and renaming a field would change which key fills it.
     */
    private String field_explanation;
    private String field_template;
    private String correct_ans_file;
    private String field_qn_tags;
    private String field_qn_subject;
    private String field_qn_category;
    private String fillable_text;
    /**
     * One of only two int fields. It reads as 0 until it is set, so a caller cannot tell an
     * explicit 0 from a value that was never supplied.
     */
    private int ext_action_type;
    private String items;
    private String placeholder;
    private String sms_message;

    /**
     * These values look like numbers or flags but are stored as strings, so comparing max_cycles
     * with a counter, or testing is_chat, needs a conversion in the reading code. That code also
     * decides what counts as true and what happens on null or unexpected text.
     */
    private String qn_timer;
    private String is_chat;
    private String next_set_id;
    private String max_cycles;

    /**
     * Defaults to 0, as ext_action_type does, so instances never given an order all compare equal
     * on this value.
     */
    private int order;
    private String other_option;
    private String other_text;
    /**
     * Flag-like settings such as disabled, unique and multiple are plain strings too. Whether a
     * value means on, whether by matching some text, being non-null or being non-empty, is decided
     * entirely outside this class.
     */
    private String disabled;
    private String options_count;
    private String title_display;
    private String wrapper_classes;
    private String scenario_text;
    private String css_classes;
    private String aslist;
    private String multiple;

    private String custom_keys;
    private String optrand;
    private String description;
    private String options_source;
    private String unique;
    private String width;
    private String hidden_type;
    /**
     * The only collection field. It starts as null rather than as an empty list, so code that
     * iterates over getAttributes() must guard against null when setAttributes was never called.
     */
    private List<String> attributes;

    /**
     * The fields from here to field_exhibit_text2 follow the same pattern, and no link between
     * them is enforced. Setting goto_component, for example, neither requires nor clears
     * next_wf_id or parent_cid.
     */
    private String e_identifier;
    private String field_prefix;
    private String field_suffix;
    private String tags;
    private String next_wf_id;
    private String is_middle;
    private String borrow_agent;
    private String return_agent;
    private String prev_components;
    private String call_init;
    private String call_end;
    private String goto_component;
    private String action_channel;
    private String parent_cid;
    private String field_service_id;
    private String field_exhibit_text2;

    private String level;
    private String category;
    private String allow_multiple;
    private String maxlength;
    /**
     * Unlike the other fields, this name is upper case. Under default field-name mapping its key
     * is ASR exactly, and its accessors are getASR and setASR.
     */
    private String ASR;


    public String getField_template() {
        return field_template;
    }

    public void setField_template(String field_template) {
        this.field_template = field_template;
    }

    public String getField_explanation() {
        return field_explanation;
    }

    public void setField_explanation(String field_explanation) {
        this.field_explanation = field_explanation;
    }

    public String getRecord_time() {
        return record_time;
    }

    public void setRecord_time(String record_time) {
        this.record_time = record_time;
    }

    public String getRec_stop_type() {
        return rec_stop_type;
    }

    public void setRec_stop_type(String rec_stop_type) {
        this.rec_stop_type = rec_stop_type;
    }


    public String getScenario_text() {
        return scenario_text;
    }

    public void setScenario_text(String scenario_text) {
        this.scenario_text = scenario_text;
    }

    public String getCorrect_ans_file() {
        return correct_ans_file;
    }

    public void setCorrect_ans_file(String correct_ans_file) {
        this.correct_ans_file = correct_ans_file;
    }

    public String getField_qn_tags() {
        return field_qn_tags;
    }

    public void setField_qn_tags(String field_qn_tags) {
        this.field_qn_tags = field_qn_tags;
    }

    public String getField_qn_subject() {
        return field_qn_subject;
    }

    public void setField_qn_subject(String field_qn_subject) {
        this.field_qn_subject = field_qn_subject;
    }

    public String getField_qn_category() {
        return field_qn_category;
    }

    public void setField_qn_category(String field_qn_category) {
        this.field_qn_category = field_qn_category;
    }


    public String getQn_timer() {
        return qn_timer;
    }

    public void setQn_timer(String qn_timer) {
        this.qn_timer = qn_timer;
    }

    public String getIs_chat() {
        return is_chat;
    }

    public void setIs_chat(String is_chat) {
        this.is_chat = is_chat;
    }

    public String getNext_set_id() {
        return next_set_id;
    }

    public void setNext_set_id(String next_set_id) {
        this.next_set_id = next_set_id;
    }

    public String getMax_cycles() {
        return max_cycles;
    }

    public void setMax_cycles(String max_cycles) {
        this.max_cycles = max_cycles;
    }

    public String getOptions_count() {
        return options_count;
    }

    public void setOptions_count(String options_count) {
        this.options_count = options_count;
    }

    public String getTitle_display() {
        return title_display;
    }

    public void setTitle_display(String title_display) {
        this.title_display = title_display;
    }

    public String getWrapper_classes() {
        return wrapper_classes;
    }

    public void setWrapper_classes(String wrapper_classes) {
        this.wrapper_classes = wrapper_classes;
    }

    public String getCss_classes() {
        return css_classes;
    }

    public void setCss_classes(String css_classes) {
        this.css_classes = css_classes;
    }

    public String getAslist() {
        return aslist;
    }

    public void setAslist(String aslist) {
        this.aslist = aslist;
    }

    public String getMultiple() {
        return multiple;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public String getCustom_keys() {
        return custom_keys;
    }

    public void setCustom_keys(String custom_keys) {
        this.custom_keys = custom_keys;
    }

    public String getOptrand() {
        return optrand;
    }

    public void setOptrand(String optrand) {
        this.optrand = optrand;
    }

    public String getOther_option() {
        return other_option;
    }

    public void setOther_option(String other_option) {
        this.other_option = other_option;
    }

    public String getOther_text() {
        return other_text;
    }

    public void setOther_text(String other_text) {
        this.other_text = other_text;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public String getOptions_source() {
        return options_source;
    }

    public void setOptions_source(String options_source) {
        this.options_source = options_source;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getASR() {
        return ASR;
    }

    /**
     * The parameter is named aSR, which differs from the field ASR only in case, so the bare
     * assignment reaches the field without needing this.
     */
    public void setASR(String aSR) {
        ASR = aSR;
    }

    public String getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public String getField_prefix() {
        return field_prefix;
    }

    public void setField_prefix(String field_prefix) {
        this.field_prefix = field_prefix;
    }

    public String getField_suffix() {
        return field_suffix;
    }

    public void setField_suffix(String field_suffix) {
        this.field_suffix = field_suffix;
    }

    public String getDisabled() {
        return disabled;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    public String getHidden_type() {
        return hidden_type;
    }

    public void setHidden_type(String hidden_type) {
        this.hidden_type = hidden_type;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing elements through the returned
     * reference therefore changes this object's attributes too.
     */
    public List<String> getAttributes() {
        return attributes;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here. Passing null returns the field to its initial null state.
     */
    public void setAttributes(List<String> attributes) {
        this.attributes = attributes;
    }

    public String getE_identifier() {
        return e_identifier;
    }

    public void setE_identifier(String e_identifier) {
        this.e_identifier = e_identifier;
    }


    /**
     * Returns 0 when setOrder was never called, which is also a legitimate order value.
     */
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }


    public String getFillable_text() {
        return fillable_text;
    }

    public void setFillable_text(String fillable_text) {
        this.fillable_text = fillable_text;
    }

    /**
     * Returns 0 both when the action type was never set and when it was set to 0.
     */
    public int getExt_action_type()
    {
        return ext_action_type;
    }

    public void setExt_action_type(int ext_action_type)
    {
        this.ext_action_type = ext_action_type;
    }

    public String getPrev_components() {
        return prev_components;
    }

    public void setPrev_components(String prev_components) {
        this.prev_components = prev_components;
    }

    public String getAction_channel() {
        return action_channel;
    }

    public void setAction_channel(String action_channel) {
        this.action_channel = action_channel;
    }

    public String getParent_cid() {
        return parent_cid;
    }

    public void setParent_cid(String parent_cid) {
        this.parent_cid = parent_cid;
    }

    public String getField_service_id() {
        return field_service_id;
    }

    public void setField_service_id(String field_service_id) {
        this.field_service_id = field_service_id;
    }

    public String getNext_wf_id() {
        return next_wf_id;
    }

    public void setNext_wf_id(String next_wf_id) {
        this.next_wf_id = next_wf_id;
    }

    public String getIs_middle() {
        return is_middle;
    }

    public void setIs_middle(String is_middle) {
        this.is_middle = is_middle;
    }

    public String getBorrow_agent() {
        return borrow_agent;
    }

    public void setBorrow_agent(String borrow_agent) {
        this.borrow_agent = borrow_agent;
    }

    public String getReturn_agent() {
        return return_agent;
    }

    public void setReturn_agent(String return_agent) {
        this.return_agent = return_agent;
    }

    public String getCall_init() {
        return call_init;
    }

    public void setCall_init(String call_init) {
        this.call_init = call_init;
    }

    public String getCall_end() {
        return call_end;
    }

    public void setCall_end(String call_end) {
        this.call_end = call_end;
    }

    public String getGoto_component() {
        return goto_component;
    }

    public void setGoto_component(String goto_component) {
        this.goto_component = goto_component;
    }

    public String getSms_message() {
        return sms_message;
    }

    public void setSms_message(String sms_message) {
        this.sms_message = sms_message;
    }

    public String getField_question_instr() {
        return field_question_instr;
    }

    public void setField_question_instr(String field_question_instr) {
        this.field_question_instr = field_question_instr;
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

    public String getField_exhibit_text() {
        return field_exhibit_text;
    }

    public void setField_exhibit_text(String field_exhibit_text) {
        this.field_exhibit_text = field_exhibit_text;
    }

    public String getField_example_text() {
        return field_example_text;
    }

    public void setField_example_text(String field_example_text) {
        this.field_example_text = field_example_text;
    }

    public String getField_question_fillgap() {
        return field_question_fillgap;
    }

    public void setField_question_fillgap(String field_question_fillgap) {
        this.field_question_fillgap = field_question_fillgap;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }


    public String getAllow_multiple() {
        return allow_multiple;
    }

    public void setAllow_multiple(String allow_multiple) {
        this.allow_multiple = allow_multiple;
    }

    public String getField_exhibit_text2() {
        return field_exhibit_text2;
    }

    /**
     * field_exhibit_text2 is a separate field from field_exhibit_text, and setting one leaves the
     * other unchanged.
     */
    public void setField_exhibit_text2(String field_exhibit_text2) {
        this.field_exhibit_text2 = field_exhibit_text2;
    }
}
