package info.garrotra.otr.app.im.plugin.xmpp;

import org.jxmpp.util.XmppStringUtils;

import info.garrotra.otr.app.im.engine.Address;

/** An XMPP address (a JID). */
public class XmppAddress extends Address {

    private final String mJid;

    public XmppAddress(String jid) {
        mJid = jid;
    }

    @Override
    public String getBareAddress() {
        return XmppStringUtils.parseBareJid(mJid);
    }

    /** The resource part; in a group's chat, the member who wrote. */
    public String getResource() {
        return XmppStringUtils.parseResource(mJid);
    }
}
