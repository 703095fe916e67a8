package info.garrotra.otr.app.im.app.custom.views;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.fragments.home.MainFragment;
import info.garrotra.otr.app.im.app.models.Enum.ChannelType;

/**
 * A list of the account's contacts and channels (Imps.Contacts rows), loaded in the background;
 * a tap hands the row to the listener.
 */
public class ContactListFilterView extends LinearLayout implements LoaderManager.LoaderCallbacks<Cursor> {

    public interface ContactListListener {
        void openChat(Cursor c, MainFragment.TabContentType type);

        void showProfile(Cursor c, MainFragment.TabContentType type);
    }

    /** Which rows the list shows: the job channels, or the people and groups to chat with. */
    public enum ListType {
        JOBS, CHAT
    }

    /** The columns of a row; index 4 is the display name. */
    protected static final String[] PROJECTION = { "_id", "provider", "account", "username", "usernickname",
            "nickname", "type", "contact", "contacttype", "customType", "modCategory", "langId", "groupContentType",
            "visibility", "subscriptionStatus", "last_unread_message" };

    protected ImApp mApp;
    protected ContactListListener mListener;
    protected long mAccountId;
    protected long mProviderId;
    private ListType mListType = ListType.CHAT;
    private LoaderManager mLoaderManager;
    private int mLoaderId;
    private Uri mUri;
    private String mFilter;
    private ContactAdapter mAdapter;

    public ContactListFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAdapter = new ContactAdapter(getContext());
        ListView list = (ListView) findViewById(R.id.filteredList);
        list.setAdapter(mAdapter);
        list.setEmptyView(findViewById(R.id.empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor c = mAdapter.getCursor();
                if (mListener != null && c.moveToPosition(position)) {
                    mListener.openChat(c, tabContentType());
                }
            }
        });
    }

    protected MainFragment.TabContentType tabContentType() {
        return mListType == ListType.JOBS ? MainFragment.TabContentType.JOBS : MainFragment.TabContentType.CHAT;
    }

    public void setImApp(ImApp app) {
        mApp = app;
    }

    public void setListener(ContactListListener listener) {
        mListener = listener;
    }

    public void setmAccountId(long accountId) {
        mAccountId = accountId;
    }

    public void setmProviderId(long providerId) {
        mProviderId = providerId;
    }

    public void setListType(ListType listType) {
        mListType = listType;
    }

    public void setLoaderManager(LoaderManager loaderManager, int loaderId) {
        mLoaderManager = loaderManager;
        mLoaderId = loaderId;
    }

    /** Loads the rows of the uri, those whose name contains filter when it is given. */
    public void doFilter(Uri uri, String filter) {
        mUri = uri;
        mFilter = filter;
        mLoaderManager.restartLoader(mLoaderId, null, this);
    }

    public ContactAdapter getAdapter() {
        return mAdapter;
    }

    /** The rows of the list's type. */
    protected String selection() {
        if (mListType == ListType.JOBS) {
            return "type=2 AND customType IN (" + ChannelType.JOBS_AVATAR.ordinal() + "," + ChannelType.ADVICE.ordinal()
                    + "," + ChannelType.FOLLOW.ordinal() + ")";
        }
        return "(type=0 OR (type=2 AND customType=" + ChannelType.NONE.ordinal() + "))";
    }

    /** The loaded rows as the list shows them: the job list ends with the job search. */
    protected Cursor rows(Cursor loaded) {
        if (loaded == null || mListType != ListType.JOBS) {
            return loaded;
        }
        MatrixCursor extra = new MatrixCursor(PROJECTION);
        addActionRow(extra, -1, ChannelType.SEARCH_DUMMY, getContext().getString(R.string.search_jobs));
        return new MergeCursor(new Cursor[] { loaded, extra });
    }

    /** A row that is an action of the list, not a contact: its channel type says which. */
    protected static void addActionRow(MatrixCursor cursor, long id, ChannelType type, String name) {
        Object[] row = new Object[PROJECTION.length];
        row[0] = id;
        row[4] = name;
        row[6] = 2;
        row[9] = type.ordinal();
        row[10] = "";
        row[11] = 0;
        cursor.addRow(row);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = "account=" + mAccountId + " AND " + selection();
        String[] selectionArgs = null;
        if (mFilter != null) {
            selection += " AND usernickname LIKE ?";
            selectionArgs = new String[] { "%" + mFilter + "%" };
        }
        return new CursorLoader(getContext(), mUri, PROJECTION, selection, selectionArgs,
                "last_message_date DESC, usernickname COLLATE NOCASE");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(rows(data));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    /** A row: the name, and the last message. */
    public class ContactAdapter extends ResourceCursorAdapter {

        ContactAdapter(Context context) {
            super(context, R.layout.contact_view, null, 0);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            String name = cursor.getString(4);
            ((TextView) view.findViewById(R.id.line1)).setText(name != null ? name : cursor.getString(3));
            ((TextView) view.findViewById(R.id.line2)).setText(
                    cursor.getString(cursor.getColumnIndexOrThrow("last_unread_message")));
        }
    }
}
