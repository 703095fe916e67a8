/*
 * Takes incoming XMPP message stanzas, turns each into an engine message for a chat session, and
 * sends a receipt stanza back to the sender. processPacket hands each packet to a static
 * five-thread pool shared by every listener; that worker runs process and then sendMsgEventPacket.
 * process skips error stanzas, and reads the text from the plain body or from language-tagged
 * bodies. It also reads an optional nickname extension, parses any file description embedded as
 * XML in the body, and may deliver a second, translated copy. A static counter numbers each
 * listener so that its debug lines can be told apart.
 */
package info.garrotra.otr.app.im.plugin.xmpp.listeners;

import android.content.Context;
import android.util.Log;

import info.garrotra.otr.app.im.app.custom.views.ChatView;
import info.garrotra.otr.app.im.app.dal.DatabaseUtils;
import info.garrotra.otr.app.im.app.utils.GoogleTranslate;
import info.garrotra.otr.app.im.app.xmpp.MessageEventExtension;
import info.garrotra.otr.app.im.engine.ChatGroup;
import info.garrotra.otr.app.im.engine.ChatSession;
import info.garrotra.otr.app.im.plugin.xmpp.XmppAddress;
import info.garrotra.otr.app.im.plugin.xmpp.XmppConnectionWrapper;
import info.garrotra.util.Debug;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MessageListener implements StanzaListener{

    static final String TAG = "GB.MessageListener";

    // A fixed-sized thread pool to process the packet asynchronously
    private final static Executor threadPool = Executors.newFixedThreadPool(5);

    private XmppConnectionWrapper xmppConn = null;
    
    protected Context mContext = null;
    
    private String mUsername = null;

    private long mAccountId;

    /**
     * Sequence number assigned in the constructor and used only as the prefix of debug output.
     */
    private int mGlobalId;

    /**
     * Shared by every instance; it is only incremented inside the synchronized block of the
     * constructor.
     */
    private static int mGlobalCount;

    
    public MessageListener(XmppConnectionWrapper conn, Context context, String name, long id){
        xmppConn = conn;
        mContext = context;
        mAccountId = id;
        mUsername = name;
        // Two listeners built at the same time could otherwise read the same count and get the
        // same id; the lock is on the StanzaListener class object.
        synchronized (StanzaListener.class) {
            mGlobalId = mGlobalCount++;
        }

    }

    /**
     * Returns at once, and the work runs on a pool thread, so packets may finish out of arrival
     * order. The receipt is sent whatever process returns, including for error stanzas, but not if
     * process throws.
     */
    public void processPacket(Stanza packet)throws SmackException.NotConnectedException{
    	
        Runnable r = new Runnable() {
            public void run() {            	
                Message message = (Message)packet;
                process(packet);
                sendMsgEventPacket(packet);
            }
        };
        threadPool.execute(r);
    }

    /**
     * Builds the reply by swapping from and to. Its body is the extension class's canonical name
     * and it gets a fresh random UUID as stanza id. The RECEIPT extension carries the original
     * stanza id and the current time in milliseconds.
     */
    public void sendMsgEventPacket(Stanza stanza)
    {

        Message msg = new Message();
        msg.setFrom(stanza.getTo());

        msg.setTo(stanza.getFrom());

        msg.setBody(MessageEventExtension.class.getCanonicalName());

        msg.setStanzaId(UUID.randomUUID().toString());

        MessageEventExtension msgEventExt = new MessageEventExtension();
        msgEventExt.setEventType(MessageEventExtension.MessageEventType.RECEIPT);
        msgEventExt.setMsgId(stanza.getStanzaId());
        msgEventExt.setEventTimeStamp(System.currentTimeMillis());

        msg.addExtension(msgEventExt);

        Log.v(TAG,"TEST: "+msg.toXML());
        xmppConn.sendPacket(msg);
    }

    /**
     * Returns true only when a session accepted the message, or on the group-member branch. When a
     * translated copy is delivered, its result replaces that of the original.
     */
    public boolean process(Stanza packet) {
        boolean good = false;
        Log.v(TAG, "receive message: " + packet);
        Message smackMessage = (Message) packet;

        String address = smackMessage.getFrom();
        String body = smackMessage.getBody();
        String mimeType = null;
        String fileExtension = null;
        String stanzaId = smackMessage.getStanzaId();
        Log.v(TAG, "source language is " + body + "languages are " + smackMessage.getBodies());
        

        
        DefaultExtensionElement extension = (DefaultExtensionElement) smackMessage.getExtension("garrotra:pubsub:dailybite");
        
        // Nickname stays null when the "garrotra_one_2_one" extension is absent, and is then
        // stored as null on both messages.
        DefaultExtensionElement def = (DefaultExtensionElement) smackMessage.getExtension("garrotra_one_2_one");
        String userNickName = null;
        if (def!=null)
        {
        	userNickName = def.getValue("user_nickname");        	
        }
         
   		
        String Translatedbody = null;
        // Error stanzas return false before any session lookup or delivery.
        if (smackMessage.getError() != null) {
            String error = "Error " + smackMessage.getError() + " ("
                    + smackMessage.getError().getCondition() + "): "
                    + smackMessage.getError().getType();

            this.debug(TAG, error);

            return good;
        }

        // Runs only when there is no default body. A body tagged "SourceLanguage" becomes the
        // text. An "English" body is taken as the translation only when translation is on and the
        // sender address differs from the own user name.
        if (body == null) {

            Collection<Message.Body> mColl = smackMessage.getBodies();
            Log.v(TAG, "number of bodies are " + mColl.size());

            for (Iterator<Message.Body> iter = mColl.iterator(); iter.hasNext(); ) {
                Message.Body bodyPart = iter.next();
                String msg = bodyPart.getMessage();
                Log.v(TAG, bodyPart.getLanguage() + "This is the lang");
                if (msg != null) {
                    Log.v(TAG, "The body is " + msg + ",This is the lang" + bodyPart.getLanguage());
                    if (bodyPart.getLanguage().equals("SourceLanguage")) {
                        body = msg;
                    }
                    else if (bodyPart.getLanguage().equals("English") && ChatView.shouldtranslate && !mUsername.equalsIgnoreCase(address)) {
                        Translatedbody = smackMessage.getBody("English");
                    }
                }
            }
            // If no English body was found, the translation comes from GoogleTranslate, given
            // whatever body the scan produced.
            if (Translatedbody == null) {
                Translatedbody = GoogleTranslate.googletranslate(body, ChatView.shouldtranslate);  //When no translated body is found it must use google translation
            }
        }


        // With no text from either source, nothing is delivered and false is returned.
        if (body != null) {
            XmppAddress aFrom = new XmppAddress(smackMessage.getFrom());
            XmppAddress aTo = new XmppAddress(smackMessage.getTo());
            info.garrotra.otr.app.im.engine.Message.MessageType msgType = info.garrotra.otr.app.im.engine.Message.MessageType.NONE;

            String file_id = null;
            // Each end tag takes the text of the last TEXT event. For example,
            // "<garrotra_file_msg><file_id>abc</file_id><type>image</type></garrotra_file_msg>"
            // gives file_id "abc" and type IMAGE. On a parse error the stack trace is printed and
            // the values read so far are kept.
            if (body.contains("<file_id>")) {


                XmlPullParserFactory factory;
                try {
                    factory = XmlPullParserFactory.newInstance();


                    factory.setNamespaceAware(true);
                    XmlPullParser par = factory.newPullParser();

                    // getBytes uses the platform default charset, and setInput is given a null
                    // encoding.
                    ByteArrayInputStream is = new ByteArrayInputStream(body.getBytes());
                    par.setInput(is, null);

                    String text = null;

                    int eventType = par.getEventType();

                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        String tagname = par.getName();
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                if (tagname.equalsIgnoreCase("garrotra_file_msg")) {
                                }
                                break;

                            case XmlPullParser.TEXT:
                                text = par.getText();
                                break;

                            case XmlPullParser.END_TAG:
                                if (tagname.equalsIgnoreCase("garrotra")) {
                                    Log.v(TAG, text);
                                } else if (tagname.equalsIgnoreCase("file_id")) {
                                    Log.v(TAG, text);
                                    file_id = text;
                                } else if (tagname.equalsIgnoreCase("type")) {
                                    Log.v(TAG, text);
                                    // A type string not listed here leaves the type NONE, so the
                                    // raw XML body is delivered as text.
                                    if (text.equals("audio")) {
                                        msgType = info.garrotra.otr.app.im.engine.Message.MessageType.AUDIO;
                                    } else if (text.equals("image")) {
                                        msgType = info.garrotra.otr.app.im.engine.Message.MessageType.IMAGE;
                                    } else if (text.equals("video")) {
                                        msgType = info.garrotra.otr.app.im.engine.Message.MessageType.VIDEO;
                                    } else if (text.equals("text")) {
                                        msgType = info.garrotra.otr.app.im.engine.Message.MessageType.TEXT;
                                    } else if (text.equals("others")) {
                                        msgType = info.garrotra.otr.app.im.engine.Message.MessageType.FILE_UNKNOWN;
                                    }
                                } else if (tagname.equals("mime_type")) {
                                    mimeType = text;
                                } else {
                                    if (tagname.equals("file_ext")) {
                                        fileExtension = text;
                                    }
                                }
                                break;
                        }

                        eventType = par.next();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            String addGroupUserName = null;
            String addGroupUserNickName = null;
            String groupId = null;

            // For file types the body becomes the file id, and a blank mime type gets a default.
            // For example, IMAGE with no mime_type gives "image/".
            switch (msgType) {
                case AUDIO:
                    if (mimeType == null || mimeType.trim().length() == 0)
                        mimeType = "audio";

                    body = file_id;
                    break;
                case IMAGE:
                    if (mimeType == null || mimeType.trim().length() == 0)
                        mimeType = "image/";

                    body = file_id;
                    break;
                case VIDEO:
                    if (mimeType == null || mimeType.trim().length() == 0)
                        mimeType = "video";

                    body = file_id;
                    break;
                case TEXT:
                    if (mimeType == null || mimeType.trim().length() == 0)
                        mimeType = "text";

                    body = file_id;
                    break;
                case FILE_UNKNOWN:
                    if (mimeType == null || mimeType.trim().length() == 0)
                        mimeType = "others";

                    body = file_id;
                    break;
                // Adds a member row through the group session found by groupId, then returns true
                // without delivering a message or handling receipts.
                case GROUP_MEMBER_ADDED:
                    ChatSession session = xmppConn.findOrCreateSession(groupId, true, null);

                    if (session != null) {
                        DatabaseUtils.insertNewGroupMembers(mContext.getContentResolver(), (ChatGroup) session.getParticipant(), mAccountId, addGroupUserName, addGroupUserNickName);
                    }

                    return true;

                default:
                    break;
            }

            // A groupchat-type stanza makes the session lookup below select or create a group
            // session.
            boolean isGroupMessage = (smackMessage.getType() == Message.Type.groupchat);

            info.garrotra.otr.app.im.engine.Message rec = new info.garrotra.otr.app.im.engine.Message(body);
            rec.setTo(aTo);
            rec.setFrom(aFrom);
            rec.setDateTime(new Date(System.currentTimeMillis()));
            rec.setMsgType(msgType);
            rec.setType(1);
            rec.setIsTranslated(0);
            rec.setNickName(userNickName);
            rec.setPubsubItemId(stanzaId);
            rec.setFileExtension(fileExtension);
            // For file messages this is the file id; for plain messages it is the message text
            // itself.
            rec.setHttpFileId(body);
            rec.setMimeType(mimeType);

            // The session is keyed by the full sender address, and the nickname is passed on with
            // it.
            ChatSession session =
                    xmppConn.findOrCreateSession(address, isGroupMessage, rec.getNickName());
            info.garrotra.otr.app.im.engine.Message transrec = null;

            // Built only when translation is on and a translation exists. Its id gets a "trans"
            // prefix, so stanza "abc123" gives "trans" + "abc123", which keeps it apart from the
            // original.
            if (ChatView.shouldtranslate && Translatedbody != null) {
                transrec = new info.garrotra.otr.app.im.engine.Message(Translatedbody);
                transrec.setTo(aTo);
                transrec.setFrom(aFrom);
                transrec.setDateTime(new Date());
                transrec.setMsgType(msgType);
                transrec.setType(1);
                transrec.setIsTranslated(1);
                transrec.setNickName(userNickName);
                transrec.setPubsubItemId("trans" + stanzaId);
            }
            Log.v(TAG, "It supposed be wor");

            if (session != null) {
                // With no session, nothing is delivered and good stays false.
                good = session.onReceiveMessage(rec);
            }

            // The translated copy goes after the original, and its result decides the return
            // value.
            if (ChatView.shouldtranslate && session != null && transrec != null) {
                good = session.onReceiveMessage(transrec);
            }

            // Receipts requested through urn:xmpp:receipts are handled only for non-file messages,
            // and the session is told only if delivery succeeded.
            if (msgType == info.garrotra.otr.app.im.engine.Message.MessageType.NONE) {
                // plain chat message, not a file
                if (smackMessage.getExtension("request", "urn:xmpp:receipts") != null) {
                    if (good) {
                        this.debug(TAG, "sending delivery receipt");
                        session.onReceiptsExpected();
                    } else {
                        // packet was processed but there was an error
                        this.debug(TAG, "not sending delivery receipt due to processing error");
                    }
                } else if (!good) {
                    this.debug(TAG, "packet processing error");
                }
            }
        }

        return good;
    }

    /**
     * Logs only when Debug.DEBUG_ENABLED is set, prefixing the listener id, for example "3 :
     * packet processing error".
     */
    public void debug(String tag, String msg) {
        if (Debug.DEBUG_ENABLED) {
            Log.v(tag, mGlobalId + " : " + msg);
        }
    }

    /**
     * Same as above, but at error level and with the exception's stack trace.
     */
    public void debug(String tag, String msg, Exception e) {
        if (Debug.DEBUG_ENABLED) {
            Log.e(tag, mGlobalId + " : " + msg, e);
        }
    }

}
