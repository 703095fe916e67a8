package info.garrotra.otr.app.im.engine;

/** A group chat: a PubSub node on the XMPP server. */
public class ChatGroup extends ImEntity {

    private final Address mAddress;
    private final String mName;

    public ChatGroup(Address address, String name) {
        mAddress = address;
        mName = name;
    }

    @Override
    public Address getAddress() {
        return mAddress;
    }

    public String getName() {
        return mName;
    }
}
