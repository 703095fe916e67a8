package info.garrotra.otr.app.im.app.xmpp;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * A message event: the receipt, sight or opening of a message (by its stanza id), or its sending.
 * On the wire: &lt;msgevent xmlns="garrotra:message:event"&gt; with eventType, msgId and eventTimeStamp.
 */
public class MessageEventExtension implements ExtensionElement {

    public static final String ELEMENT = "msgevent";
    public static final String NAMESPACE = "garrotra:message:event";

    public enum MessageEventType {
        RECEIPT, SEEN, OPENED, SENT
    }

    private MessageEventType eventType;
    private String msgId;
    private long eventTimeStamp;

    public MessageEventType getEventType() {
        return eventType;
    }

    public void setEventType(MessageEventType eventType) {
        this.eventType = eventType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setEventTimeStamp(long eventTimeStamp) {
        this.eventTimeStamp = eventTimeStamp;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public XmlStringBuilder toXML() {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        xml.optElement("eventType", eventType);
        xml.optElement("msgId", msgId);
        xml.element("eventTimeStamp", Long.toString(eventTimeStamp));
        xml.closeElement(this);
        return xml;
    }

    public static class Provider extends ExtensionElementProvider<MessageEventExtension> {

        @Override
        public MessageEventExtension parse(XmlPullParser parser, int initialDepth)
                throws XmlPullParserException, IOException {
            MessageEventExtension extension = new MessageEventExtension();
            while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == initialDepth)) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                String text = parser.nextText();
                if (name.equals("eventType")) {
                    extension.setEventType(MessageEventType.valueOf(text));
                } else if (name.equals("msgId")) {
                    extension.setMsgId(text);
                } else if (name.equals("eventTimeStamp")) {
                    extension.setEventTimeStamp(Long.parseLong(text));
                }
            }
            return extension;
        }
    }
}
