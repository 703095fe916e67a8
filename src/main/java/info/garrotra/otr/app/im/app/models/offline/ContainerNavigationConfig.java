/*
 * Groups a batch of navigation changes: a clientIds map, the ContainerNavigation entries to add,
 * and the string identifiers to delete.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.ArrayList;
import java.util.HashMap;

public class ContainerNavigationConfig {
    private HashMap<String, String> clientIds = new HashMap<>();

    private ArrayList<ContainerNavigation> toBeAdded;

    private ArrayList<String> toBeDeleted;

    /**
     * The constructor gives both lists empty instances, one through setToBeAdded and one by direct
     * assignment, with the same effect. Since clientIds is initialised where it is declared, a new
     * object has no null collection.
     */
    public ContainerNavigationConfig() {
        setToBeAdded(new ArrayList<ContainerNavigation>());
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

    public ArrayList<ContainerNavigation> getToBeAdded() {
        return toBeAdded;
    }

    public void setToBeAdded(ArrayList<ContainerNavigation> toBeAdded) {
        this.toBeAdded = toBeAdded;
    }
}
