package info.garrotra.otr.app.im.app.constants;

/**
 * Hosts and ports of the servers the app talks to. They point at this machine: the XMPP
 * server (prosody) and the backend replacement of stubs/server listen here.
 */
public class Config {

    public static final String EJABBER_IP = "127.0.0.1";
    /** The domain of the users' and groups' jabber ids on the XMPP server, with its "@". */
    public static final String CHAT_DOMAIN = "@messenger.example";
    public static final int EJABBER_PORT = 5222;

    public static final String CONTACTS_AND_GROUPS_IP = "127.0.0.1";
    public static final int CONTACTS_AND_GROUPS_PORT = 8080;
    public static final int OFFLINE_LESSON_PORT = 8081;
    public static final int GARROTRA_SMS_PORT = 8082;
    public static final int JOB_SEARCH_PORT = 8083;

    public static final String CONTENT_SERVER_IP = "127.0.0.1";
    public static final int CONTENT_SERVER_PORT = 8084;

    public static final String WEBVIEW_IP = "127.0.0.1";
    public static final int ARTICLES_PORT = 8085;

    public static final String AUTO_MESSAGING_SERVER_IP = "127.0.0.1";
    public static final int AUTO_MESSAGING_PORT = 8086;

    public static final String CALLING_RESPONSE_SERVER_IP = "127.0.0.1";
    public static final int CALLING_RESPONSE_PORT = 8087;

    public static final String QUESTIONS_API_SERVER_IP = "127.0.0.1";

    /** Google's translation service (GoogleTranslate); the backend replacement stands in for it. */
    public static final String TRANSLATE_SERVER_IP = "127.0.0.1";
    public static final int TRANSLATE_PORT = 8088;
}
