/*
 * Pairs a list of ContainerQuestion entries with a total asset size kept as a string.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.ArrayList;

public class ContainerObj {
    /**
     * The list starts empty so callers can add to it at once, while totalAssetSize stays null
     * until set.
     */
    private ArrayList<ContainerQuestion> questnsList = new ArrayList<>();
    private String totalAssetSize;

    public ArrayList<ContainerQuestion> getQuestnsList() {
        return questnsList;
    }

    public void setQuestnsList(ArrayList<ContainerQuestion> questnsList) {
        this.questnsList = questnsList;
    }

    public String getTotalAssetSize() {
        return totalAssetSize;
    }

    public void setTotalAssetSize(String totalAssetSize) {
        this.totalAssetSize = totalAssetSize;
    }
}
