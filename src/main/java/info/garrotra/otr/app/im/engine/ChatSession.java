package info.garrotra.otr.app.im.engine;

/** A chat with a contact or a group; what it receives goes to its listener. */
public class ChatSession {

    /** Takes the messages a chat receives. */
    public interface Listener {
        boolean onIncomingMessage(ChatSession session, Message message);
    }

    private final ImEntity mParticipant;
    private final Listener mListener;

    public ChatSession(ImEntity participant, Listener listener) {
        mParticipant = participant;
        mListener = listener;
    }

    public ImEntity getParticipant() {
        return mParticipant;
    }

    public boolean onReceiveMessage(Message message) {
        return mListener.onIncomingMessage(this, message);
    }

    /**
     * The peer asks for a delivery receipt. Nothing is left to do here: the connection's
     * DeliveryReceiptManager, set to always answer by HobbsHelper, has sent it.
     */
    public void onReceiptsExpected() {
    }
}
