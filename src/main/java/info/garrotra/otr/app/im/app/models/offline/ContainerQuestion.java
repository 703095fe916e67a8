/*
 * Bundles one Question with its list of QuestionKnowlegdeElement entries and its list of Options.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.ArrayList;

public class ContainerQuestion {
    /**
     * question has only a getter and nothing in this class assigns it, so a newly constructed
     * instance returns null from getQuestion. Both lists start empty.
     */
    private Question question;
    private ArrayList<QuestionKnowlegdeElement> questKnowldgeElements = new ArrayList<>();
    private ArrayList<Options> options = new ArrayList<>();

    public Question getQuestion() {
        return question;
    }


    public ArrayList<Options> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Options> options) {
        this.options = options;
    }

    public ArrayList<QuestionKnowlegdeElement> getQuestKnowldgeElements() {
        return questKnowldgeElements;
    }

    public void setQuestKnowldgeElements(ArrayList<QuestionKnowlegdeElement> questKnowldgeElements) {
        this.questKnowldgeElements = questKnowldgeElements;
    }
}
