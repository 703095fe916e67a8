package info.garrotra.otr.app.im.service;

import android.os.RemoteException;

import info.garrotra.otr.app.im.IChatSession;
import info.garrotra.otr.app.im.IChatSessionManager;
import info.garrotra.otr.app.im.engine.ChatGroupManager;
import info.garrotra.otr.app.im.plugin.xmpp.XmppConnectionWrapper;

/** The chats of one connection. */
public class ChatSessionManagerAdapter implements IChatSessionManager {

    private final XmppConnectionWrapper mConnection;

    public ChatSessionManagerAdapter(XmppConnectionWrapper connection) {
        mConnection = connection;
    }

    @Override
    public IChatSession getChatSession(String address) {
        return mConnection.getSessionAdapter(address);
    }

    @Override
    public IChatSession createChatSession(String address, boolean isNewSession) {
        return mConnection.findOrCreateSessionAdapter(address, mConnection.isStoredGroup(address), null);
    }

    /** Joins the group (subscribing to its node) and opens its chat. */
    public IChatSession createMultiUserChatSession(String groupJid, String groupName, boolean isNewSession,
            boolean subscribe) throws RemoteException {
        if (subscribe) {
            mConnection.findChatMangrAndCreateListenerForGroup(groupJid, groupName);
        }
        return mConnection.findOrCreateSessionAdapter(groupJid, true, groupName);
    }

    /** Opens the chat of a group the user browses without joining it. */
    public IChatSession createGroupChatToBrowse(String groupJid, String groupName, boolean isNewSession)
            throws RemoteException {
        return mConnection.findOrCreateSessionAdapter(groupJid, true, groupName);
    }

    public ChatGroupManager getChatGroupManager() {
        return mConnection.getChatGroupManager();
    }
}
