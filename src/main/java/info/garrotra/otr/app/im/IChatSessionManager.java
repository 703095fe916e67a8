package info.garrotra.otr.app.im;

import android.os.RemoteException;

/** The chats of a connection. */
public interface IChatSessionManager {

    /** The open chat with that address, or null. */
    IChatSession getChatSession(String address) throws RemoteException;

    /** Opens a chat with a contact. */
    IChatSession createChatSession(String address, boolean isNewSession) throws RemoteException;
}
