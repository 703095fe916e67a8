/*
 * Groups everything loaded for one lesson: five lists, a map of ContainerObj keyed by string, a
 * share URL, a status and a user id. The lists and the map start empty, so the getters return
 * empty collections, not null, until a setter replaces them. Getters hand out the live
 * collections, so callers fill them in place or swap them wholesale.
 */
package info.garrotra.otr.app.im.app.models.offline;

import java.util.ArrayList;
import java.util.HashMap;

public class LessonPackage {

    private int lessonId;
    /**
     * The field is named conatinerList, and its accessors use the same spelling. Every list here
     * is created empty at construction, so callers can add to it at once.
     */
    private ArrayList<Container> conatinerList = new ArrayList<>();
    private ArrayList<ContKnowledgeEle> contKnowList = new ArrayList<>();
    private ArrayList<ContainerNavigation> containerNavigationList = new ArrayList<>();
    private ArrayList<ContainerRelation> containerRelationList = new ArrayList<>();
    private ArrayList<UserAccessdLesson> userAccessdLessonsFromServer = new ArrayList<>();


    private String questShareUrl;
    private String status;
    /**
     * A HashMap keyed by string. Putting an existing key replaces its earlier ContainerObj, and
     * lookups of a missing key return null.
     */
    private HashMap<String, ContainerObj> containerQuestions = new HashMap<>();
    private String userId;

    public String getQuestShareUrl() {
        return questShareUrl;
    }

    public void setQuestShareUrl (String qsu) {
        this.questShareUrl = qsu;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    /**
     * Returns the live list, so adding elements through it changes this package's contents.
     */
    public ArrayList<Container> getConatinerList() {
        return conatinerList;
    }

    /**
     * Replaces the list reference outright. Passing null makes the getter return null afterwards,
     * so the empty-list default no longer holds.
     */
    public void setConatinerList(ArrayList<Container> conatinerList) {
        this.conatinerList = conatinerList;
    }

    public ArrayList<ContKnowledgeEle> getContKnowList() {
        return contKnowList;
    }

    public void setContKnowList(ArrayList<ContKnowledgeEle> contKnowList) {
        this.contKnowList = contKnowList;
    }

    public ArrayList<ContainerNavigation> getContainerNavigationList() {
        return containerNavigationList;
    }

    public void setContainerNavigationList(ArrayList<ContainerNavigation> containerNavigationList) {
        this.containerNavigationList = containerNavigationList;
    }

    public ArrayList<ContainerRelation> getContainerRelationList() {
        return containerRelationList;
    }

    public void setContainerRelationList(ArrayList<ContainerRelation> containerRelationList) {
        this.containerRelationList = containerRelationList;
    }

    public ArrayList<UserAccessdLesson> getUserAccessdLessonsFromServer() {
        return userAccessdLessonsFromServer;
    }

    public void setUserAccessdLessonsFromServer(ArrayList<UserAccessdLesson> userAccessdLessonsFromServer) {
        this.userAccessdLessonsFromServer = userAccessdLessonsFromServer;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public HashMap<String, ContainerObj> getContainerQuestions() {
        return containerQuestions;
    }

    /**
     * Replaces the whole map, so entries added to the previous map are no longer reachable through
     * this object.
     */
    public void setContainerQuestions(HashMap<String, ContainerObj> containerQuestions) {
        this.containerQuestions = containerQuestions;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
