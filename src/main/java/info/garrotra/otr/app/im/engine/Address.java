package info.garrotra.otr.app.im.engine;

/** The address of an entity on the IM network. */
public abstract class Address {

    /** The address without its resource part. */
    public abstract String getBareAddress();
}
