package info.garrotra.otr.app.im.engine;

/** Something a chat can be held with: a contact or a group. */
public abstract class ImEntity {

    public abstract Address getAddress();
}
