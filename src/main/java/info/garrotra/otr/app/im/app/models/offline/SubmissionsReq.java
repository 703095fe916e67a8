/*
 * Pairs a lesson id string with a request object of any type; callers must cast reqObj back to the
 * type they stored.
 */
package info.garrotra.otr.app.im.app.models.offline;

public class SubmissionsReq {
	private Object reqObj;
	public Object getReqObj() {
		return reqObj;
	}

	public void setReqObj(Object reqObj) {
		this.reqObj = reqObj;
	}

	private String lessonId;
	
	public String getLessonId() {
		return lessonId;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	

}
