package info.garrotra.otr.app.im.app.activities.home;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.activities.AssessmentsListActivity;
import info.garrotra.otr.app.im.app.activities.ChatManagerActivity;
import info.garrotra.otr.app.im.app.activities.common.UserDetailInfoActivity;
import info.garrotra.otr.app.im.app.activities.launcher.WelcomeActivity;
import info.garrotra.otr.app.im.app.constants.Config;
import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.custom.views.ContactListFilterView;
import info.garrotra.otr.app.im.app.fragments.home.MainFragment;
import info.garrotra.otr.app.im.app.fragments.home.SettingFragment;
import info.garrotra.otr.app.im.app.fragments.jobs.JobsSearchFragment;
import info.garrotra.otr.app.im.app.models.Enum;
import info.garrotra.otr.app.im.app.utils.ImPluginHelper;
import info.garrotra.otr.app.im.app.utils.Projections;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.service.ContactsSyncService;

/** The home screen: hosts MainFragment (the Learn, Jobs and Chat tabs) for the signed-up account. */
public class MainTabActivty extends AppCompatActivity {

    public enum Tabs {
        LEARN, JOBS_AND_COMPANIES, CHAT_AND_ADVICE
    }

    public static Tabs currentTab = Tabs.LEARN;
    /** The job role of the user's first job-seeker role, for the assessments' URLs. */
    public static int currentJobId;

    private long mLastAccountId;
    private long mLastProviderId;
    private AlertHandler mHandler;
    private ContactListFilterView.ContactAdapter mContactAdapter;

    /** Runs work on the UI thread and shows service errors. */
    public class AlertHandler extends Handler {

        AlertHandler() {
            super(Looper.getMainLooper());
        }

        public void executeCustomThreads(Runnable runnable) {
            post(runnable);
        }

        public void showServiceErrorAlert(final String message) {
            post(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(MainTabActivty.this).setTitle(R.string.chat_chit).setMessage(message)
                            .setPositiveButton(R.string.ok, null).show();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor c = getContentResolver().query(Imps.Provider.CONTENT_URI_WITH_ACCOUNT,
                Projections.ProviderProjection.PROVIDER_PROJECTION, "category=? AND account_username NOT NULL",
                new String[] { ImPluginHelper.IMPS_CATEGORY }, "providers._ID ASC");
        try {
            if (c == null || !c.moveToFirst()) {
                startActivity(new Intent(this, WelcomeActivity.class));
                finish();
                return;
            }
            mLastProviderId = c.getLong(Projections.ProviderProjection.PROVIDER_ID_COLUMN);
            mLastAccountId = c.getLong(Projections.ProviderProjection.ACTIVE_ACCOUNT_ID_COLUMN);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        if (Imps.Account.getLastSyncTime(getContentResolver(), mLastAccountId) == 0) {
            // the first full sync after sign-in
            startService(new Intent(this, ContactsSyncService.class).putExtra("mLastAccountId", mLastAccountId)
                    .putExtra("mLastProviderId", mLastProviderId));
        }
        currentJobId = firstJobRole(mLastAccountId);
        mHandler = new AlertHandler();
        ((ImApp) getApplication()).setMainTabActivty(this);
        setContentView(R.layout.main_tab);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_main, new MainFragment()).commit();
        }
    }

    private int firstJobRole(long accountId) {
        String jobRole = Imps.firstValue(getContentResolver(), Imps.JobSeekerJobRoles.CONTENT_URI, "job_role_id",
                "account_id=?", Long.toString(accountId));
        return jobRole == null ? 0 : Integer.parseInt(jobRole);
    }

    @Override
    protected void onDestroy() {
        ImApp app = (ImApp) getApplication();
        if (app.getMainTabActivty() == this) {
            app.setMainTabActivty(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.new_chat_menu, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            int id = item.getItemId();
            item.setVisible(id == R.id.user_profile || id == R.id.user_setting || id == R.id.user_assessment_progress
                    || id == R.id.user_signout);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.user_profile) {
            startActivity(new Intent(this, UserDetailInfoActivity.class));
        } else if (id == R.id.user_setting) {
            startActivity(new Intent(this, SettingFragment.class));
        } else if (id == R.id.user_assessment_progress) {
            startActivity(new Intent(this, AssessmentsListActivity.class));
        } else if (id == R.id.user_signout) {
            WelcomeActivity.shutdownAndLock(this);
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public long getmLastAccountId() {
        return mLastAccountId;
    }

    public long getmLastProviderId() {
        return mLastProviderId;
    }

    public AlertHandler getHandler() {
        return mHandler;
    }

    public ContactListFilterView.ContactAdapter getmContactAdapter() {
        return mContactAdapter;
    }

    public void setmContactAdapter(ContactListFilterView.ContactAdapter contactAdapter) {
        mContactAdapter = contactAdapter;
    }

    /**
     * Opens the chat with the contact or group of the cursor's current row (an Imps.Contacts row);
     * the job list's search row opens the job search in place of the tabs.
     */
    public void openExistingChat(Cursor c) {
        int customType = c.getColumnIndex("customType");
        if (customType >= 0 && c.getInt(customType) == Enum.ChannelType.SEARCH_DUMMY.ordinal()) {
            Bundle args = new Bundle();
            args.putLong("accountId", mLastAccountId);
            args.putLong("providerId", mLastProviderId);
            JobsSearchFragment search = new JobsSearchFragment();
            search.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, search).addToBackStack(null)
                    .commit();
            return;
        }
        Intent intent = new Intent(this, ChatManagerActivity.class);
        intent.putExtra("account_id", c.getLong(c.getColumnIndexOrThrow("account")));
        intent.putExtra("providerId", c.getLong(c.getColumnIndexOrThrow("provider")));
        intent.putExtra("contact_id", c.getLong(c.getColumnIndexOrThrow("_id")));
        intent.putExtra("contact_jabber_id", c.getString(c.getColumnIndexOrThrow("username")));
        intent.putExtra("contact_number", c.getString(c.getColumnIndexOrThrow("contact")));
        intent.putExtra("contactName", c.getString(c.getColumnIndexOrThrow("usernickname")));
        intent.putExtra("contactType", c.getInt(c.getColumnIndexOrThrow("type")));
        intent.putExtra("contact_Type", c.getInt(c.getColumnIndexOrThrow("contacttype")));
        startActivity(intent);
    }

    /** Opens the chat with a stored contact. */
    public void createChat(long contactId, long providerId, String username) {
        Cursor c = getContentResolver().query(ContentUris.withAppendedId(Imps.Contacts.CONTENT_URI, contactId),
                null, null, null, null);
        try {
            if (c != null && c.moveToFirst()) {
                openExistingChat(c);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Stores the group the user subscribed to as a contact row (type 2) and returns its id, -1 on failure. */
    public long insertOrUpdateGroupContactInDb(String groupJid, String groupName, long accountId, long providerId,
            Enum.ChannelType channelType, Enum.GroupVisibility visibility, Enum.GroupInteractionType interaction,
            String creatorId, String desc, Enum.GroupContentType contentType, String moduleCategory, int langId,
            String urlPath) {
        ContentValues values = new ContentValues();
        values.put("username", groupJid);
        values.put("nickname", groupName);
        values.put("usernickname", groupName);
        values.put("account", accountId);
        values.put("provider", providerId);
        values.put("type", 2);
        values.put("contactList", 9999L);
        values.put("subscriptionStatus", 0);
        values.put("customType", channelType.ordinal());
        values.put("visibility", visibility.ordinal());
        values.put("publishType", interaction.ordinal());
        values.put("creatorId", creatorId);
        values.put("desc", desc);
        values.put("groupContentType", contentType.ordinal());
        values.put("modCategory", moduleCategory);
        values.put("langId", langId);
        values.put("photoURI", urlPath);
        String[] args = { groupJid, Long.toString(accountId) };
        if (getContentResolver().update(Imps.Contacts.CONTENT_URI, values, "username=? AND account=?", args) == 0) {
            return ContentUris.parseId(getContentResolver().insert(Imps.Contacts.CONTENT_URI, values));
        }
        String id = Imps.firstValue(getContentResolver(), Imps.Contacts.CONTENT_URI, "_id", "username=? AND account=?",
                args);
        return id == null ? -1 : Long.parseLong(id);
    }

    /** The page of a channel's content on the web server, for the user and language. */
    public static String getUrlForChannel(String moduleCategory, String userJabberId, int langId,
            Enum.ChannelType channelType) {
        return "https://" + Config.WEBVIEW_IP + "/Quest/" + moduleCategory + ".html?uid=" + userJabberId + "&langId="
                + langId + "&channel=" + channelType.name().toLowerCase();
    }
}
