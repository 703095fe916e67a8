/*
 * Collects a status string, the files to add, the names of files to delete and a string-to-string
 * client id map. The constructor and initializer give all three collections empty instances.
 * Status starts null.
 */
package info.garrotra.otr.app.im.app.models.webview_files;

import java.util.ArrayList;
import java.util.HashMap;

public class WebviewConfig {

    private String status;
    private ArrayList<WebviewFile> toBeAdded;
    private ArrayList<String> toBeDeleted;
    /**
     * Created eagerly, so getClientIds returns an empty map rather than null unless setClientIds
     * replaces it with null.
     */
    private HashMap<String,String> clientIds = new HashMap<String,String>();


    /**
     * Fills both lists so callers can append at once. Going through setToBeAdded or assigning
     * directly has the same effect here.
     */
    public WebviewConfig() {
        this.setToBeAdded(new ArrayList<WebviewFile>());
        this.toBeDeleted = new ArrayList<String>();
    }

    public HashMap<String,String> getClientIds() {
        return clientIds;
    }

    public void setClientIds(HashMap<String,String> clientIds) {
        this.clientIds = clientIds;
    }

    public ArrayList<String> getToBeDeleted() {
        return toBeDeleted;
    }

    public void setToBeDeleted(ArrayList<String> toBeDeleted) {
        this.toBeDeleted = toBeDeleted;
    }

    public ArrayList<WebviewFile> getToBeAdded() {
        return toBeAdded;
    }

    public void setToBeAdded(ArrayList<WebviewFile> toBeAdded) {
        this.toBeAdded = toBeAdded;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
