package info.garrotra.otr.app.im.app.fragments;

import android.content.ContentUris;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.activities.ChatManagerActivity;
import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.custom.views.ChatView;
import info.garrotra.otr.app.im.provider.Imps;

/**
 * Holds the ChatView of one chat (arguments contactChatId, contactName = the peer's jabber id,
 * providerId); while selected, the view follows the messages stored in the thread.
 */
public class ChatViewFragment extends Fragment {

    private ChatView mChatView;
    private long mContactId;
    private String mUserName;
    private long mProviderId;
    private final ContentObserver mMessagesObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            if (mChatView != null) {
                mChatView.updateChat();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContactId = getArguments().getLong("contactChatId");
        mUserName = getArguments().getString("contactName");
        mProviderId = getArguments().getLong("providerId");
        mChatView = (ChatView) inflater.inflate(R.layout.chat_view, container, false);
        mChatView.bindChat(mContactId, mUserName, mProviderId);
        return mChatView;
    }

    public ChatView getChatView() {
        return mChatView;
    }

    public long getmProviderId() {
        return mProviderId;
    }

    public String getmUserName() {
        return mUserName;
    }

    /** The chat is on screen: the bar shows the peer's name, and the view each message as it is stored. */
    public void onSelected(ImApp app) {
        String title = Imps.firstValue(app.getContentResolver(),
                ContentUris.withAppendedId(Imps.Contacts.CONTENT_URI, mContactId), "usernickname", null);
        ((ChatManagerActivity) getActivity()).setTitle(mUserName, title != null ? title : mUserName, null);
        app.getContentResolver().registerContentObserver(Imps.Messages.CONTENT_URI, true, mMessagesObserver);
        mChatView.updateChat();
    }

    public void onDeselected(ImApp app) {
        app.getContentResolver().unregisterContentObserver(mMessagesObserver);
    }
}
