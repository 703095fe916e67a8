package info.garrotra.otr.app.im;

import android.os.RemoteException;

/** A chat with a contact or a group. */
public interface IChatSession {

    /** The chat's thread id: the contact row of its peer. */
    long getId() throws RemoteException;

    boolean isGroupChatSession() throws RemoteException;

    void inviteContact(String address, String nickname) throws RemoteException;

    void sendMessage(String text, String translatedText, boolean isTranslated, int messageType, String nickname,
            long time, int retries) throws RemoteException;
}
