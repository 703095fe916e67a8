package info.garrotra.otr.app.im.engine;

/** A person the user chats with. */
public class Contact extends ImEntity {

    public Contact(Address address, String name) {
        super(address, name);
    }
}
