/*
 * Pairs a webview file string with an integer id and a modification date. The id is 0 and the
 * other fields are null until set.
 */
package info.garrotra.otr.app.im.app.models.webview_files;

import java.sql.Date;

public class WebviewFile{

    private int id;
    private String webviewFile;
    /**
     * java.sql.Date subclasses java.util.Date, so values can pass where the webview models expect
     * java.util.Date.
     */
    private Date modifiedTime;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWebviewFile() {
        return webviewFile;
    }

    public void setWebviewFile(String webviewFile) {
        this.webviewFile = webviewFile;
    }

    public Date getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(Date modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

}
