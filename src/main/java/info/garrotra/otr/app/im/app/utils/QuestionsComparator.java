/*
 * Orders ContainerQuestion objects ascending by their question's assets size, so sorting puts the
 * smaller ones first.
 */
package info.garrotra.otr.app.im.app.utils;

import info.garrotra.otr.app.im.app.models.offline.ContainerQuestion;

import java.util.Comparator;

public class QuestionsComparator implements Comparator<ContainerQuestion> {
    @Override
    public int compare(ContainerQuestion obj1, ContainerQuestion obj2) {

        if(obj1.getQuestion().getAssetsSize() - obj2.getQuestion().getAssetsSize() > 0) {
            return  1;
        } else if(obj1.getQuestion().getAssetsSize() - obj2.getQuestion().getAssetsSize() < 0) {
            return -1;
        } else {
            // Equal sizes give 0, which a stable sort such as Collections.sort leaves in input
            // order.
            return 0;
        }

    }
}
