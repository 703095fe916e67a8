package info.garrotra.otr.app.im.engine;

/** A group chat: a PubSub node on the XMPP server. */
public class ChatGroup extends ImEntity {

    public ChatGroup(Address address, String name) {
        super(address, name);
    }
}
