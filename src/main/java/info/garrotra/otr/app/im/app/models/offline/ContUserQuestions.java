/*
 * Holds one user's answer record for a question as a plain mutable bean. It keeps identifiers
 * linking it to a user, question, lesson and container, the given and expected answer, scoring
 * fields, submission and upload flags, an ignore flag with its reason, and a map of answer files
 * keyed by string. No method computes anything: each getter returns its field and each setter
 * overwrites it, so fields can be filled in any order. Unset fields keep Java defaults: 0 for the
 * ints, 0.0 for normalised_value, false for the booleans, and null for the strings and the file
 * map.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.HashMap;

public class ContUserQuestions {
    private String id;
    private String userId;
    private String cid;
    /**
     * Two setters write this field, setIsCorrect and setCorrect, so isCorrect() reflects whichever
     * ran last.
     */
    private boolean isCorrect;
    private String lessonId;
    private String newQuuid;
    private int containerId;
    private String containerPushId;
    private boolean isAnsFileUploaded;

    private String answer;
    private int marks;
    /**
     * submitted_time and lastUpdated are kept as raw strings with no parsing or format check here,
     * so comparing them as times is left to the caller.
     */
    private String submitted_time;
    private String lastUpdated;
    private float normalised_value;
    /**
     * This field also has two setters, setSubmitted and setIsSubmitted, and both assign it.
     */
    private boolean isSubmitted;
    private int qid;
    private String qUuid;
    private boolean marked;

    private String correctAns;
    private boolean isIgnore;
    /**
     * remoteId is an int kept apart from the String id, and it reads 0 until set.
     */
    private int remoteId;
    private String ignoreReason;
    /**
     * Stays null until setQuestionTagAnsFiles is called, so callers must check for null before
     * iterating over it or putting entries into it.
     */
    private HashMap<String, UserAnswerFileData> questionTagAnsFiles;

    public void setIsCorrect(boolean isCorrect) {
        this.isCorrect = isCorrect;
    }

    public boolean isIgnore() {
        return isIgnore;
    }

    public void setIsIgnore(boolean ignore) {
        this.isIgnore = ignore;
    }

    public String getIgnoreReason() {
        return ignoreReason;
    }

    public void setIgnoreReason(String ignoreReason) {
        this.ignoreReason = ignoreReason;
    }

    public boolean isAnsFileUploaded() {
        return isAnsFileUploaded;
    }

    public void setIsAnsFileUploaded(boolean ansFileUploaded) {
        this.isAnsFileUploaded = ansFileUploaded;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }
    public boolean isCorrect() {
        return isCorrect;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    /**
     * Returns the stored map itself, so entries a caller adds or removes change this object's
     * state directly.
     */
    public HashMap<String, UserAnswerFileData> getQuestionTagAnsFiles() {
        return questionTagAnsFiles;
    }

    public void setQuestionTagAnsFiles(HashMap<String, UserAnswerFileData> questionTagAnsFiles) {
        this.questionTagAnsFiles = questionTagAnsFiles;
    }

    public String getNewQuuid() {
        return newQuuid;
    }

    public void setNewQuuid(String newQuuid) {
        this.newQuuid = newQuuid;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContainerPushId() {
        return containerPushId;
    }

    public void setContainerPushId(String containerPushId) {
        this.containerPushId = containerPushId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getCorrectAns() {
        return correctAns;
    }

    public void setCorrectAns(String correctAns) {
        this.correctAns = correctAns;
    }

    public int getMarks() {
        return marks;
    }

    public void setMarks(int marks) {
        this.marks = marks;
    }

    public boolean isSubmitted() {
        return isSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        isSubmitted = submitted;
    }

    public String getSubmitted_time() {
        return submitted_time;
    }

    public void setSubmitted_time(String submitted_time) {
        this.submitted_time = submitted_time;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public float getNormalised_value() {
        return normalised_value;
    }

    public void setNormalised_value(float normalised_value) {
        this.normalised_value = normalised_value;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getqUuid() {
        return qUuid;
    }

    public void setqUuid(String qUuid) {
        this.qUuid = qUuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public void setIsSubmitted(boolean isSubmitted) {
        this.isSubmitted = isSubmitted;
    }
}
