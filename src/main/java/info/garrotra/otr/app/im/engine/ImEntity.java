package info.garrotra.otr.app.im.engine;

/** Something a chat can be held with: a contact or a group, at an address, under a name. */
public abstract class ImEntity {

    private final Address mAddress;
    private final String mName;

    protected ImEntity(Address address, String name) {
        mAddress = address;
        mName = name;
    }

    public Address getAddress() {
        return mAddress;
    }

    public String getName() {
        return mName;
    }
}
