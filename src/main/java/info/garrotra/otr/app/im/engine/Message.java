package info.garrotra.otr.app.im.engine;

import java.util.Date;

/** A chat message, sent or received. */
public class Message {

    /** What a message carries. */
    public enum MessageType {
        NONE, AUDIO, IMAGE, VIDEO, TEXT, FILE_UNKNOWN, GROUP_MEMBER_ADDED
    }

    private String mBody;
    private Address mFrom;
    private Address mTo;
    private Date mDate;
    private int mType;
    private MessageType mMsgType = MessageType.NONE;
    private int mIsTranslated;
    private String mNickName;
    private String mPubsubItemId;
    private String mFileExtension;
    private String mHttpFileId;
    private String mMimeType;

    public Message(String body) {
        mBody = body;
    }

    public String getBody() {
        return mBody;
    }

    public Address getFrom() {
        return mFrom;
    }

    public void setFrom(Address from) {
        mFrom = from;
    }

    public Address getTo() {
        return mTo;
    }

    public void setTo(Address to) {
        mTo = to;
    }

    public Date getDateTime() {
        return mDate;
    }

    public void setDateTime(Date date) {
        mDate = date;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public MessageType getMsgType() {
        return mMsgType;
    }

    public void setMsgType(MessageType msgType) {
        mMsgType = msgType;
    }

    public int getIsTranslated() {
        return mIsTranslated;
    }

    public void setIsTranslated(int isTranslated) {
        mIsTranslated = isTranslated;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getPubsubItemId() {
        return mPubsubItemId;
    }

    public void setPubsubItemId(String pubsubItemId) {
        mPubsubItemId = pubsubItemId;
    }

    public String getFileExtension() {
        return mFileExtension;
    }

    public void setFileExtension(String fileExtension) {
        mFileExtension = fileExtension;
    }

    public String getHttpFileId() {
        return mHttpFileId;
    }

    public void setHttpFileId(String httpFileId) {
        mHttpFileId = httpFileId;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }
}
