/*
 * Groups a batch of container changes: a string-to-string clientIds map, a list of containers to
 * add, and a list of string identifiers to delete.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.ArrayList;
import java.util.HashMap;

public class ContainerConfig {
    /**
     * All three collections start empty, so the getters return non-null values until a setter
     * stores null. The setters replace a collection rather than merging into it.
     */
    private HashMap<String, String> clientIds = new HashMap<>();

    private ArrayList<Container> toBeAdded = new ArrayList<>();

    private ArrayList<String> toBeDeleted = new ArrayList<>();


    public HashMap<String, String> getClientIds() {
        return clientIds;
    }

    public void setClientIds(HashMap<String, String> clientIds) {
        this.clientIds = clientIds;
    }

    public ArrayList<Container> getToBeAdded() {
        return toBeAdded;
    }

    public void setToBeAdded(ArrayList<Container> toBeAdded) {
        this.toBeAdded = toBeAdded;
    }

    public ArrayList<String> getToBeDeleted() {
        return toBeDeleted;
    }

    public void setToBeDeleted(ArrayList<String> toBeDeleted) {
        this.toBeDeleted = toBeDeleted;
    }
}
