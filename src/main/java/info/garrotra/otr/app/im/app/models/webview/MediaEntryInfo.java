/*
 * Records where one media item lives and when it last changed. Both fields stay null until set, so
 * a fresh instance has neither path nor date.
 */
package info.garrotra.otr.app.im.app.models.webview;

import java.util.Date;

public class MediaEntryInfo {
    private String path = null;
    private Date last_modified_date = null;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Date getLast_modified_date() {
        return last_modified_date;
    }

    public void setLast_modified_date(Date last_modified_date) {
        this.last_modified_date = last_modified_date;
    }
}
