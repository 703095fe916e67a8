package info.garrotra.otr.app.im.app.models.offline;

import java.util.Date;

public class Courses {

	private int courseId;
	private String name;
	private String displayPic;
	private String creatorId;
	private Date creatorDate;
	private String lastUpdatedTime;

	public int getCourseId() {
		return courseId;
	}

	public String getName() {
		return name;
	}

	public String getDisplayPic() {
		return displayPic;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public Date getCreatorDate() {
		return creatorDate;
	}

	public String getLastUpdatedTime() {
		return lastUpdatedTime;
	}
}
