package info.garrotra.otr.app.im.app.custom.views;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import info.garrotra.otr.app.im.IChatSession;
import info.garrotra.otr.app.im.IImConnection;
import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.activities.ChatManagerActivity;
import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.models.Enum.OutgoingMessageType;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.service.ChatSessionAdapter;

/**
 * A chat: the messages of the thread (newest last), the compose box with its send and attach
 * buttons, and the translation switch. What is typed goes out as a ChatChit message, as a free SMS
 * through the app's SMS server, or as an SMS through the phone's SMS app.
 */
public class ChatView extends LinearLayout {

    /** Received messages are translated to English too. */
    public static boolean shouldtranslate;
    public static CursorAdapter mMessageAdapter;
    private static Context sContext;
    private static long sThreadId;

    public EditText mComposeMessage;
    public View mViewAttach;
    private ListView mHistory;
    private View mChatBox;
    private OutgoingMessageType mOutgoingMessageType = OutgoingMessageType.CHATCHIT_MSG;
    private long mContactId;
    private String mUserName;
    private long mProviderId;

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHistory = (ListView) findViewById(R.id.history);
        mComposeMessage = (EditText) findViewById(R.id.composeMessage);
        mViewAttach = findViewById(R.id.btnAttach);
        mChatBox = findViewById(R.id.chat_box);
        findViewById(R.id.btnSend).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                sendMessage();
            }
        });
        mViewAttach.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showAttachMenu(v);
            }
        });
        CheckBox translate = (CheckBox) findViewById(R.id.translate);
        translate.setChecked(shouldtranslate);
        translate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                shouldtranslate = isChecked;
            }
        });
    }

    /** Shows the chat with that contact row (the thread) and jabber id. */
    public void bindChat(long contactId, String userName, long providerId) {
        mContactId = contactId;
        mUserName = userName;
        mProviderId = providerId;
        sContext = getContext().getApplicationContext();
        sThreadId = contactId;
        if (mMessageAdapter != null) {
            // the messages of the chat shown before are let go
            mMessageAdapter.changeCursor(null);
        }
        mMessageAdapter = new CursorAdapter(getContext(), queryMessages(getContext(), contactId), 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return inflate(context, R.layout.message_view, null);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                ((MessageView) view).bind(cursor, mUserName);
            }
        };
        mHistory.setAdapter(mMessageAdapter);
        scrollToEnd();
    }

    private static Cursor queryMessages(Context context, long contactId) {
        return context.getContentResolver().query(Imps.Messages.getContentUriByThreadId(contactId), null, null, null,
                "date ASC, _id ASC");
    }

    private void scrollToEnd() {
        mHistory.setSelection(mMessageAdapter.getCount() - 1);
    }

    /** A fresh cursor positioned on the message at that position of the chat on screen; the caller closes it. */
    public static Cursor getMessageAtPosition(int position) {
        Cursor c = queryMessages(sContext, sThreadId);
        c.moveToPosition(position);
        return c;
    }

    public ListView getmHistory() {
        return mHistory;
    }

    /** The user left the group: nothing more can be written here. */
    public void hideChatBox() {
        mChatBox.setVisibility(View.GONE);
    }

    public void setOutgoingMessageType(OutgoingMessageType outgoingMessageType) {
        mOutgoingMessageType = outgoingMessageType;
    }

    public void showCreditsAddedAlert(int added) {
        new AlertDialog.Builder(getContext()).setTitle(R.string.free_sms)
                .setMessage(getResources().getString(R.string.free_sms_credits_added, added))
                .setPositiveButton(R.string.ok, null).show();
    }

    public void showCreditsAlert(int left) {
        new AlertDialog.Builder(getContext()).setTitle(R.string.free_sms)
                .setMessage(getResources().getString(R.string.free_sms_credits_left, left))
                .setPositiveButton(R.string.ok, null).show();
    }

    /** Shows the thread as stored now; in a chat with a person, the peer learns which messages were seen. */
    public void updateChat() {
        post(new Runnable() {
            public void run() {
                mMessageAdapter.changeCursor(queryMessages(getContext(), mContactId));
                scrollToEnd();
                IImConnection connection = ((ImApp) getContext().getApplicationContext()).getConnection(mProviderId);
                try {
                    IChatSession session = connection == null ? null
                            : connection.getChatSessionManager().getChatSession(mUserName);
                    if (session != null && !session.isGroupChatSession()) {
                        ((ChatSessionAdapter) session).sendSeen();
                    }
                } catch (RemoteException e) {
                    // not signed in: the next showing tells the peer
                }
            }
        });
    }

    /** Records the chat's last message on its contact row (for the chat list), then shows the thread. */
    public void updateChat(String body, long time, long contactId) {
        ContentValues values = new ContentValues(2);
        values.put("last_unread_message", body);
        values.put("last_message_date", time);
        getContext().getContentResolver().update(ContentUris.withAppendedId(Imps.Contacts.CONTENT_URI, contactId),
                values, null, null);
        updateChat();
    }

    private void showAttachMenu(View anchor) {
        final ChatManagerActivity activity = (ChatManagerActivity) getContext();
        PopupMenu menu = new PopupMenu(getContext(), anchor);
        menu.getMenu().add(0, 1, 0, R.string.attach_image);
        menu.getMenu().add(0, 2, 0, R.string.attach_photo);
        menu.getMenu().add(0, 3, 0, R.string.attach_file);
        menu.getMenu().add(0, 4, 0, R.string.attach_audio);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(android.view.MenuItem item) {
                switch (item.getItemId()) {
                    case 1:
                        activity.startImagePicker();
                        break;
                    case 2:
                        activity.startPhotoTaker();
                        break;
                    case 3:
                        activity.startFilePicker();
                        break;
                    default:
                        activity.startAudioPicker();
                        break;
                }
                return true;
            }
        });
        menu.show();
    }

    private void sendMessage() {
        String text = mComposeMessage.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        String number = ((ChatManagerActivity) getContext()).getIntent().getStringExtra("contact_number");
        if (mOutgoingMessageType == OutgoingMessageType.FREE_SMS) {
            ((ChatManagerActivity) getContext()).sendFreeSms(text, number, mContactId);
            mComposeMessage.setText("");
            updateChat();
            return;
        }
        if (mOutgoingMessageType != OutgoingMessageType.CHATCHIT_MSG) {
            Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
            sms.putExtra("sms_body", text);
            getContext().startActivity(sms);
            mComposeMessage.setText("");
            return;
        }
        IImConnection connection = ((ImApp) getContext().getApplicationContext()).getConnection(mProviderId);
        try {
            if (connection == null) {
                throw new RemoteException("not signed in");
            }
            IChatSession session = connection.getChatSessionManager().getChatSession(mUserName);
            if (session == null) {
                session = connection.getChatSessionManager().createChatSession(mUserName, false);
            }
            session.sendMessage(text, null, false, 0, null, System.currentTimeMillis(), 0);
            mComposeMessage.setText("");
            updateChat(text, System.currentTimeMillis(), mContactId);
        } catch (RemoteException e) {
            Toast.makeText(getContext(), R.string.service_unavaiable, Toast.LENGTH_SHORT).show();
        }
    }
}
