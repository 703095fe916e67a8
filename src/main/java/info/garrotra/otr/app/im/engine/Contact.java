package info.garrotra.otr.app.im.engine;

public class Contact extends ImEntity {

    private final Address mAddress;
    private final String mName;

    public Contact(Address address, String name) {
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
