/*
 * Declares a class with no fields, methods or behaviour.
 */
package info.garrotra.otr.app.im.plugin.xmpp;

public class MySASLDigestMD5Mechanism {
}
