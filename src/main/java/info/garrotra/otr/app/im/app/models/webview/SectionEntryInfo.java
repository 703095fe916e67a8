/*
 * Describes one section of a lesson by two string ids and its media. The media map groups entry
 * lists under string keys.
 */
package info.garrotra.otr.app.im.app.models.webview;

import java.util.List;
import java.util.Map;

public class SectionEntryInfo {

    private String webform_uuid = null;
    private String nid = null;
    /**
     * Each key maps to a list, so one key can hold several media entries. The map is null until
     * setMedia is called.
     */
    private Map<String, List<MediaEntryInfo>> media = null;


    public String getWebform_uuid() {
        return webform_uuid;
    }

    public void setWebform_uuid(String webform_uuid) {
        this.webform_uuid = webform_uuid;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public Map<String, List<MediaEntryInfo>> getMedia() {
        return media;
    }

    public void setMedia(Map<String, List<MediaEntryInfo>> media) {
        this.media = media;
    }
}
