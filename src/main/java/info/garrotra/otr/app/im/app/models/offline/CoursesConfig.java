/*
 * Groups a batch of course changes: a clientIds map, the Courses entries to add, and the string
 * identifiers to delete.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.ArrayList;
import java.util.HashMap;

public class CoursesConfig {
    private HashMap<String, String> clientIds = new HashMap<>();

    private ArrayList<Courses> toBeAdded;

    private ArrayList<String> toBeDeleted;

    /**
     * The constructor fills both lists with empty instances. The new ArrayList<>() passed to
     * setToBeAdded takes its element type from the parameter, so it is an ArrayList of Courses.
     */
    public CoursesConfig() {
        setToBeAdded(new ArrayList<>());
        toBeDeleted = new ArrayList<>();
    }

    public HashMap<String, String> getClientIds() {
        return clientIds;
    }

    public void setClientIds(HashMap<String, String> clientIds) {
        this.clientIds = clientIds;
    }

    public ArrayList<String> getToBeDeleted() {
        return toBeDeleted;
    }

    public void setToBeDeleted(ArrayList<String> toBeDeleted) {
        this.toBeDeleted = toBeDeleted;
    }

    public ArrayList<Courses> getToBeAdded() {
        return toBeAdded;
    }

    public void setToBeAdded(ArrayList<Courses> toBeAdded) {
        this.toBeAdded = toBeAdded;
    }
}
