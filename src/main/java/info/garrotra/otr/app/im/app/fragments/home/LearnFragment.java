/*
 * Shows the Learn tab as a LearnListView over the contacts provider and opens the right screen
 * when a row is picked. When the view is created, it takes the last account and provider IDs from
 * the main tab activity and starts the list loader. It then reads the per-account auto-message
 * event table into the shared ImpsProvider.autoMessagingEvents map. If no LEARN_ENGLISH entry
 * results, it shows an intro dialog once and stores a row so the dialog is not repeated. openChat
 * maps the row's customType to a ChannelType and starts a discover, assessments or web view
 * activity.
 */
package info.garrotra.otr.app.im.app.fragments.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.activities.AssessmentsListActivity;
import info.garrotra.otr.app.im.app.activities.OfflineWebViewActivity;
import info.garrotra.otr.app.im.app.activities.home.DiscoverChannelActivity;
import info.garrotra.otr.app.im.app.activities.home.MainTabActivty;
import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.custom.views.LearnListView;
import info.garrotra.otr.app.im.app.dal.DatabaseUtils;
import info.garrotra.otr.app.im.app.models.AutoTextEventDesc;
import info.garrotra.otr.app.im.app.models.Enum.ChannelType;
import info.garrotra.otr.app.im.app.models.webview.WebViewActivity;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.provider.ImpsProvider;

/**
 * Acts as the list's ContactListListener, so LearnListView calls back into openChat and
 * showProfile when a row is tapped.
 */
public class LearnFragment extends Fragment implements
        LearnListView.ContactListListener {
    /**
     * The loader ID for the contact list
     */
    public static final int CONTACT_LIST_LOADER_ID = 4444;

    /**
     * Built in onCreateView and returned as the fragment's whole view.
     */
    public LearnListView mFilterView = null;

    ImApp mApp = null;
    /**
     * Filled in onCreateView from the main tab activity and reused by openChat for intents and
     * user-name lookups.
     */
    long mAccountId;
    long mProviderId;

    /**
     * Holds the one-time Learn English intro dialog shown by onCreateView.
     */
    private AlertDialog dialog;
    AlertDialog dialogAlert;

    /**
     * Builds the list view, loads the per-account auto-message flags into the shared map, and may
     * show the intro dialog, all before returning the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Log.v(" CONTACT LIST FRAGMENT ", " on CREATE CALLED ");
        final ImApp mApp = (ImApp) getActivity().getApplication();
        mAccountId = mApp.getMainTabActivty().getmLastAccountId();
        mProviderId = mApp.getMainTabActivty().getmLastProviderId();

        // Asks the application for the connection of the current provider; the return value is not
        // kept here.
        mApp.getConnection(mProviderId);

        mFilterView = (LearnListView) inflater.inflate(
                R.layout.learn_list_view, null);

        mFilterView.setListener(this);
        mFilterView.setmAccountId(mAccountId);
        mFilterView.setmProviderId(mProviderId);

        // Sets the list type to NONE before the loader is attached and before doFilter starts the
        // first query.
        mFilterView.setListType(LearnListView.ListType.NONE);

        mFilterView.setLoaderManager(getLoaderManager(), CONTACT_LIST_LOADER_ID);

        Uri.Builder builder;
        builder = Imps.Contacts.CONTENT_URI.buildUpon();
        // Starts the first load over the whole contacts URI with no filter text.
        mFilterView.doFilter(builder.build(), null);

        setHasOptionsMenu(true);

        String projection[] = {"eventId",
                "isDone",
                "accountId",
                "userTriggerCount",
                "popupShowCount"};

        // Matches rows for this account with userTriggerCount 1 and the LEARN_ENGLISH event id, in
        // the same order as the args array.
        String whereClause = "accountId" + "= ? AND "
                + "userTriggerCount" + "= ? AND "+
                "eventId" + "= ?";

        // For example, account 7 gives the args {"7", "1", ordinal of LEARN_ENGLISH}, all passed
        // as strings as the selection API needs.
        String args[] = {mAccountId + "", "1",
                AutoTextEventDesc.AutoTextEventType.LEARN_ENGLISH.ordinal()
                        + ""};

        Cursor remoteCursor = null;
        try {

            remoteCursor = getActivity().getContentResolver().query(
                    Imps.UserAutoMessagineEvents.CONTENT_URI, projection,
                    whereClause,

                    args, null);

            if (remoteCursor != null) {
                // An empty cursor makes moveToFirst fail and isAfterLast true, so the loop body is
                // skipped and the map is left unchanged.
                remoteCursor.moveToFirst();
                while (!remoteCursor.isAfterLast()) {

                    int eventId = 0;
                    eventId = remoteCursor
                            .getInt(remoteCursor
                                    .getColumnIndexOrThrow("eventId"));
                    int isDone = remoteCursor
                            .getInt(remoteCursor
                                    .getColumnIndexOrThrow("isDone"));

                    // The stored eventId is used as an enum ordinal, so it must lie in the range
                    // of AutoTextEventType.values().
                    AutoTextEventDesc.AutoTextEventType autoTextEventType = AutoTextEventDesc.AutoTextEventType
                            .values()[eventId];

                    // Both branches store the same thing: the event type maps to true when isDone
                    // is 1 and to false for any other value.
                    switch (autoTextEventType) {

                        case LEARN_ENGLISH:
                            ImpsProvider.autoMessagingEvents.put(
                                    autoTextEventType, isDone == 1);
                            break;
                        default:

                            ImpsProvider.autoMessagingEvents.put(
                                    autoTextEventType, isDone == 1);
                            break;

                    }

                    remoteCursor.moveToNext();

                }

            }

        } finally {
            // The finally block closes the cursor even if a column lookup or the ordinal
            // conversion throws.
            if (remoteCursor != null)
                remoteCursor.close();
        }

        // The map has no LEARN_ENGLISH key when the query found no matching row, so the intro is
        // shown only the first time for this account.
        if ( ImpsProvider.autoMessagingEvents.get(AutoTextEventDesc.AutoTextEventType.LEARN_ENGLISH)==null) {

            // The dialog body is a WebView that renders a bundled HTML asset instead of a plain
            // text message.
            WebView wv = new WebView(getActivity());
            wv.loadUrl("file:///android_asset/learn_english.html");

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    getActivity());
            alertDialogBuilder.setIcon(R.drawable.applogosmall);
            alertDialogBuilder.setTitle(R.string.chat_chit);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setView(wv);

            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.continue_alert), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {



                }
            });

            // This later call replaces the earlier setCancelable(false), so the created dialog can
            // be dismissed with the back button.
            alertDialogBuilder.setCancelable(true);

            dialog = alertDialogBuilder.create();
            dialog.show();


            // The stored row uses the same column names as the query above, with isDone and
            // userTriggerCount set to 1. On the next view creation the query then matches, the map
            // gets an entry, and the dialog is skipped.
            ContentValues cvAutoEventTextMessages= new ContentValues();


            cvAutoEventTextMessages
                    .put("eventId",
                            AutoTextEventDesc.AutoTextEventType.LEARN_ENGLISH
                                    .ordinal());
            cvAutoEventTextMessages.put("isDone",
                    1);
            cvAutoEventTextMessages
                    .put("accountId",
                            mAccountId);
            cvAutoEventTextMessages
                    .put("userTriggerCount",
                            1);
            cvAutoEventTextMessages
                    .put("popupShowCount",
                            1);


            DatabaseUtils.insertIntoUserAutoEventTextMessages(getActivity().getContentResolver(),
                    mAccountId,cvAutoEventTextMessages, AutoTextEventDesc.AutoTextEventType.LEARN_ENGLISH);

        }

        return mFilterView;
    }

    /**
     * Adds the new_language_menu items after the parent's items; this depends on
     * setHasOptionsMenu(true) in onCreateView.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.new_language_menu, menu);

    }

    /**
     * Registers the handler for connection events as soon as the fragment is attached; onDetach
     * removes the same handler.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mApp = (ImApp) activity.getApplication();

        mApp.registerForConnEvents(mPresenceHandler);
    }

    /**
     * Unregisters first and then clears mApp, because the unregister call still needs the
     * application reference.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        mApp.unregisterForConnEvents(mPresenceHandler);

        mApp = null;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

    }

    /**
     * Receives the connection events registered in onAttach; it only passes each message on to the
     * base Handler.
     */
    private Handler mPresenceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * The cursor must be positioned on the tapped row and must have customType, modCategory and
     * langId columns, plus at least five columns in all for index 4.
     */
    @Override
    public void openChat(Cursor c, MainFragment.TabContentType tabType) {


        int initChannelType = c.getInt(c
                .getColumnIndexOrThrow("customType"));

        // customType is read as a ChannelType ordinal; a stored 2, for example, selects
        // values()[2].
        ChannelType channelType = ChannelType.values()[initChannelType];



        if (channelType != null) {
            switch (channelType) {

                // LEARN_DUMMY rows open the discover screen and pass the current tab, the account
                // and provider IDs, and a flag to show the action bar.
                case LEARN_DUMMY: {

                    Intent in = new Intent(getActivity(), DiscoverChannelActivity.class);
                    in.putExtra("tabType", MainTabActivty.currentTab);
                    in.putExtra("accountId", mAccountId);
                    in.putExtra("providerId", mProviderId);
                    in.putExtra("showActionBar",true);
                    startActivity(in);
                    break;

                }


                // ASSESSMENTS_TAB rows open the assessments list and pass no extras.
                case ASSESSMENTS_TAB: {
                    Intent assessmentsListIntent = new Intent(getActivity(), AssessmentsListActivity.class);
                    startActivity(assessmentsListIntent);
                    break;
                }

                // Every other channel type builds a URL from the module category, the account's
                // user name, the language ID and the channel type. It then opens a web view screen
                // from a background thread.
                default: {

                    c.getString(3);
                    // The group name comes from fixed column index 4, not from a column name, so
                    // it depends on the column order of the list's projection.
                    final String groupName = c.getString(4);
                    String userName = Imps.Account.getUserName(
                            getActivity().getContentResolver(), mAccountId);
                    final String moduleCategory = c.getString(c.getColumnIndexOrThrow("modCategory"));
                    final int langId = c.getInt(c.getColumnIndexOrThrow("langId"));
                    final String currentUserJabberId = userName;
                    final String currentUrl = MainTabActivty.getUrlForChannel(moduleCategory, currentUserJabberId, langId, channelType);

                    Runnable r = new Runnable() {
                        public void run() {
                            String coursesResponse = "SUCCESS";
                            String lessonsResponse = "SUCCESS";
                            // Modules with the comp_game category open WebViewActivity with the
                            // account ID. Other categories go to OfflineWebViewActivity, which
                            // does not receive that extra.
                            if (moduleCategory.equals("comp_game")) {
                                Intent in = new Intent(getActivity().getBaseContext(), WebViewActivity.class);
                                System.out.print("LOADING   URL :: " + currentUrl);
                                in.putExtra("url", currentUrl);
                                in.putExtra("userName", Imps.Account.getUserName(
                                        getActivity().getContentResolver(), mAccountId));
                                in.putExtra("moduleCategory", moduleCategory);
                                in.putExtra("mAccountId", mAccountId);
                                in.putExtra("groupName", groupName);
                                // isgame is true only when the channel type is GAME, whatever the
                                // module category is.
                                in.putExtra("isgame", channelType == ChannelType.GAME);
                                startActivity(in);
                            }
                            else if (coursesResponse.equals("SUCCESS") && lessonsResponse
                                    .equals("SUCCESS")) {
                                Intent in = new Intent(getActivity()
                                        .getBaseContext(),
                                        OfflineWebViewActivity.class);

                                System.out.print("LOADING   URL :: "
                                        + currentUrl);
                                in.putExtra("url", currentUrl);
                                in.putExtra("userName", Imps.Account.getUserName(
                                        getActivity().getContentResolver(), mAccountId));
                                in.putExtra("moduleCategory", moduleCategory);
                                in.putExtra("groupName", groupName);
                                in.putExtra("isgame", channelType == ChannelType.GAME);
                                startActivity(in);
                            } else {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                alertDialog.setTitle(R.string.chat_chit);
                                alertDialog.setMessage(getString(R.string.connect)).setCancelable(false).setPositiveButton(getResources().getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                dialogAlert.dismiss();

                                            }
                                        });

                                Looper.prepare();
                                dialogAlert = alertDialog.create();
                            }
                        }
                    };

                    // The Runnable starts an activity from a new thread, using the values read
                    // from the cursor into final locals before the thread starts.
                    new Thread(r).start();

                    break;
                }
            }
        }else {
            // Opens WebViewActivity directly on the calling thread and passes only the module
            // category, group name and URL.
            c.getString(3);
            final String groupName = c.getString(4);
            String userName = Imps.Account.getUserName(
                    getActivity().getContentResolver(), mAccountId);
            final String moduleCategory = c.getString(c.getColumnIndexOrThrow("modCategory"));
            final int langId = c.getInt(c.getColumnIndexOrThrow("langId"));
            final String currentUserJabberId = userName;
            final String currentUrl = MainTabActivty.getUrlForChannel(moduleCategory, currentUserJabberId, langId, channelType);

            Intent in = new Intent(getActivity(), WebViewActivity.class);
            System.out.print("LOADING   URL :: "
                    + currentUrl);
            in.putExtra("moduleCategory", moduleCategory);
            in.putExtra("groupName", groupName);
            in.putExtra("url", currentUrl);
            startActivity(in);



        }
    }

    /**
     * Rows on this tab have no profile screen, so this callback does nothing.
     */
    @Override
    public void showProfile(Cursor c, MainFragment.TabContentType tabType) {
    }
}
