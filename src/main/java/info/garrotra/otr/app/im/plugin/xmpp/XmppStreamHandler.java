/*
 * Declares an empty public class with no fields or methods.
 */
package info.garrotra.otr.app.im.plugin.xmpp;

public class XmppStreamHandler {
}
