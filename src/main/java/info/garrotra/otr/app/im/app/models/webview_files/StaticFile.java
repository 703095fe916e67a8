package info.garrotra.otr.app.im.app.models.webview_files;

public class StaticFile {

	private int id;
	private String filePath;
	private String lastUpdated;

	public int getId() {
		return id;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getLastUpdated() {
		return lastUpdated;
	}
}
