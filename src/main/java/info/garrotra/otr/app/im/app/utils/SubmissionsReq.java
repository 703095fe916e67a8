/*
 * Pairs a lesson id with a request object of any type; both start null and are only set and read
 * through the accessors below.
 */
package info.garrotra.otr.app.im.app.utils;

public class SubmissionsReq {

    private String lessonId;
    private Object reqObj;

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public Object getReqObj() {
        return reqObj;
    }

    public void setReqObj(Object reqObj) {
        this.reqObj = reqObj;
    }
}
