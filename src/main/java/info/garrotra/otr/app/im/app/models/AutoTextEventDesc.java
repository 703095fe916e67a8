package info.garrotra.otr.app.im.app.models;

import java.io.Serializable;

/**
 * Model class to keep track of conversation currently happening between user and auto text.
 */
public class AutoTextEventDesc implements Serializable {

    private String groupName;
    private String groupCreatorId;
    private String resMessage;
    private String status;
    private String currentUserId;
    private AutoTextEventType currentEvent;
    private String subscribedGroupId;
    private String currentConversationId;
    private boolean isGroupConversation;
    private String assessmentUrl;

    /**
     * @return the resMessage
     */
    public String getResMessage() {
        return resMessage;
    }
    /**
     * @param resMessage the resMessage to set
     */
    public void setResMessage(String resMessage) {
        this.resMessage = resMessage;
    }
    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }
    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * @return the currentUserId
     */
    public String getCurrentUserId() {
        return currentUserId;
    }
    /**
     * @param currentUserId the currentUserId to set
     */
    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }
    /**
     * @return the currentEvent
     */
    public AutoTextEventType getCurrentEvent() {
        return currentEvent;
    }
    /**
     * @param currentEvent the currentEvent to set
     */
    public void setCurrentEvent(AutoTextEventType currentEvent) {
        this.currentEvent = currentEvent;
    }
    /**
     * @return the subscribedGroupId
     */
    public String getSubscribedGroupId() {
        return subscribedGroupId;
    }
    /**
     * @param subscribedGroupId the subscribedGroupId to set
     */
    public void setSubscribedGroupId(String subscribedGroupId) {
        this.subscribedGroupId = subscribedGroupId;
    }
    /**
     * @return the currentConversationId
     */
    public String getCurrentConversationId() {
        return currentConversationId;
    }
    /**
     * @param currentConversationId the currentConversationId to set
     */
    public void setCurrentConversationId(String currentConversationId) {
        this.currentConversationId = currentConversationId;
    }

    /**
     * @return the isGroupConversation
     */
    public boolean isGroupConversation() {
        return isGroupConversation;
    }

    /**
     * @param isGroupConversation the isGroupConversation to set
     */
    public void setGroupConversation(boolean isGroupConversation) {
        this.isGroupConversation = isGroupConversation;
    }

    /**
     * @return the assessmentUrl
     */
    public String getAssessmentUrl() {
        return assessmentUrl;
    }

    /**
     * @param assessmentUrl the assessmentUrl to set
     */
    public void setAssessmentUrl(String assessmentUrl) {
        this.assessmentUrl = assessmentUrl;
    }

    /**
     * @return the groupName
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * @param groupName the groupName to set
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * @return the groupCreatorId
     */
    public String getGroupCreatorId() {
        return groupCreatorId;
    }

    /**
     * @param groupCreatorId the groupCreatorId to set
     */
    public void setGroupCreatorId(String groupCreatorId) {
        this.groupCreatorId = groupCreatorId;
    }

    public enum AutoTextEventType {
        CHATCHIT_WELCOME,
        PUBLIC_GROUP_SUBSCRIPTION,
        USER_PROFILE_FILLING,
        ASSESMENT_INVITATION,
        CHAT_INVITATION,
        READY_TO_CHAT,
        TAB_ONE_TIP,
        TAB_TWO_TIP,
        TAB_THREE_TIP,
        GET_CAREER_ADVICE,
        FIRST_SYNC,
        LEARN_ENGLISH,
        SMS_UI_INTRO,
        FREE_SMS_COUNT_ALERT,
        FREE_SMS_CREDIT_REWARD_ALERT,
        CONTACTS_SYNC
    }
}
