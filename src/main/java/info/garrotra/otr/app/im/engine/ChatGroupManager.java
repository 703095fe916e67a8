package info.garrotra.otr.app.im.engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The groups the user chats in, by bare address. */
public class ChatGroupManager {

    private final Map<String, ChatGroup> mGroups = new ConcurrentHashMap<String, ChatGroup>();

    public ChatGroup getChatGroup(Address address) {
        return mGroups.get(address.getBareAddress());
    }

    /** The group at that address, made when it is new. */
    public synchronized ChatGroup getOrCreateChatGroup(Address address, String name) {
        ChatGroup group = mGroups.get(address.getBareAddress());
        if (group == null) {
            group = new ChatGroup(address, name);
            mGroups.put(address.getBareAddress(), group);
        }
        return group;
    }
}
