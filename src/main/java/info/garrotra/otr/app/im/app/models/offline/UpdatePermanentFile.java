/*
 * Records a file path with a temporary file id, a permanent file id and a status string. All four
 * are plain Strings that start null and are stored as given, with no link enforced between them.
 */
package info.garrotra.otr.app.im.app.models.offline;

public class UpdatePermanentFile {

	private String filePath;
	private String temp_file_id;
	private String permanent_file_id;
	private String status;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getTemp_file_id() {
		return temp_file_id;
	}

	public void setTemp_file_id(String temp_file_id) {
		this.temp_file_id = temp_file_id;
	}

	public String getPermanent_file_id() {
		return permanent_file_id;
	}

	public void setPermanent_file_id(String permanent_file_id) {
		this.permanent_file_id = permanent_file_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
