package info.garrotra.otr.app.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import backend.BackendServer;

/** The phone's part for the tests: the servers, the services the app starts, and waiting for its threads. */
public class TestHost {

    private static boolean sServersUp;
    /** The backend replacement running in this JVM (null in a later Robolectric sandbox). */
    public static BackendServer backend;

    /** Gives this test's application its provider, then starts prosody (stubs/xmpp/start) and the backend replacement, once per JVM. */
    public static synchronized void startServers() throws Exception {
        freshProvider();
        if (sServersUp) {
            return;
        }
        Process xmpp = new ProcessBuilder("bash", "stubs/xmpp/start").inheritIO().start();
        if (xmpp.waitFor() != 0) {
            throw new IllegalStateException("prosody did not start");
        }
        HttpsURLConnection.setDefaultHostnameVerifier(new BrowserCompatHostnameVerifier());
        backend = BackendServer.startInThisJvm();
        sServersUp = true;
    }

    /**
     * Installs the app's provider for this test's application, as the phone does at the app's start.
     * A thread of an earlier test's app (an XMPP reader, the retry queue) that reaches the provider
     * between two tests has Robolectric make one with no application, and its database helper, which
     * the provider keeps in a static, would have no context in this test.
     */
    public static void freshProvider() {
        Robolectric.setupContentProvider(info.garrotra.otr.app.im.provider.ImpsProvider.class,
                info.garrotra.otr.app.im.provider.Imps.AUTHORITY);
    }

    /** A phone number no earlier run has used. */
    public static String newPhoneNumber() {
        return "9" + String.format("%09d", (System.nanoTime() / 1000) % 1000000000L);
    }

    /** The last OTP the backend sent to the number, from its outbox. */
    public static String lastOtp(String phone) throws Exception {
        String otp = null;
        for (String line : Files.readAllLines(BackendServer.OUTBOX.toPath())) {
            String[] parts = line.split(" ");
            if (parts[0].equals("OTP") && parts[1].equals(phone)) {
                otp = parts[2];
            }
        }
        return otp;
    }

    private static String post(String path, String json) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(
                "https://127.0.0.1:" + info.garrotra.otr.app.im.app.constants.Config.CONTACTS_AND_GROUPS_PORT + path)
                .openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes("UTF-8"));
        return new String(connection.getInputStream().readAllBytes(), "UTF-8");
    }

    /** Signs a user up on the backend directly (a test's fixture); returns the jabber id. */
    public static String createUser(String phone, String name, String password) throws Exception {
        post("/ProvideOTP", "{\"phoneNumber\":\"" + phone + "\"}");
        post("/ValidateOTP", "{\"phoneNumber\":\"" + phone + "\",\"otp\":\"" + lastOtp(phone) + "\"}");
        post("/CreateJabberAcoount", "{\"phone_contact\":\"" + phone + "\",\"name\":\"" + name
                + "\",\"password\":\"" + password + "\"}");
        return phone + "@messenger.example";
    }

    /** A provider of the IMPS category with a stored account, kept signed in; returns the account id. */
    public static long signedUpAccount(String jid, String password) {
        android.content.ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        android.content.ContentValues provider = new android.content.ContentValues();
        provider.put("name", "Jabber (XMPP)");
        provider.put("category", info.garrotra.otr.app.im.app.utils.ImPluginHelper.IMPS_CATEGORY);
        long providerId = android.content.ContentUris.parseId(
                cr.insert(info.garrotra.otr.app.im.provider.Imps.Provider.CONTENT_URI, provider));
        long accountId = info.garrotra.otr.app.im.app.core.ImApp.insertOrUpdateAccount(cr, providerId, jid, password,
                jid.split("@")[0], jid.split("@")[0]);
        info.garrotra.otr.app.im.app.dal.DatabaseUtils.setAccountKeepSignedIn(true, cr, accountId);
        return accountId;
    }

    /** The provider of a stored account. */
    public static long providerOf(long accountId) {
        android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                android.content.ContentUris.withAppendedId(info.garrotra.otr.app.im.provider.Imps.Account.CONTENT_URI,
                        accountId), new String[] { "provider" }, null, null, null);
        try {
            c.moveToFirst();
            return c.getLong(0);
        } finally {
            c.close();
        }
    }

    /**
     * Starts RemoteImService as Android would, and waits until it has signed every stored account in.
     * The connections of an earlier test (a process that would have ended on a phone) go first.
     */
    public static void signInStoredAccounts() throws Exception {
        info.garrotra.otr.app.im.service.RemoteImService.signOutAll();
        Robolectric.buildService(info.garrotra.otr.app.im.service.RemoteImService.class).create().startCommand(0, 1);
        final android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                info.garrotra.otr.app.im.provider.Imps.Account.CONTENT_URI, new String[] { "provider" }, null, null,
                null);
        try {
            while (c.moveToNext()) {
                final long providerId = c.getLong(0);
                waitFor(() -> info.garrotra.otr.app.im.service.RemoteImService.getConnection(providerId) != null);
            }
        } finally {
            c.close();
        }
    }

    /** The account's chat screen with userName (a person's or a group's), opened as the chat list opens it. */
    public static info.garrotra.otr.app.im.app.activities.ChatManagerActivity chatScreen(long account, String userName,
            String name) {
        Intent chat = new Intent(RuntimeEnvironment.getApplication(),
                info.garrotra.otr.app.im.app.activities.ChatManagerActivity.class);
        chat.putExtra("account_id", account);
        chat.putExtra("providerId", providerOf(account));
        chat.putExtra("contact_id", Long.parseLong(info.garrotra.otr.app.im.provider.Imps.firstValue(
                RuntimeEnvironment.getApplication().getContentResolver(),
                info.garrotra.otr.app.im.provider.Imps.Contacts.CONTENT_URI, "_id", "username=? AND account=?", userName,
                Long.toString(account))));
        chat.putExtra("contact_jabber_id", userName);
        chat.putExtra("contactName", name);
        return Robolectric.buildActivity(info.garrotra.otr.app.im.app.activities.ChatManagerActivity.class, chat)
                .setup().get();
    }

    /** The body, type and status of the last message stored in owner's thread with peer, or null. */
    public static String[] lastMessageRow(String ownerJid, String peerJid) {
        android.content.ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        android.database.Cursor contact = cr.query(info.garrotra.otr.app.im.provider.Imps.Contacts.CONTENT_URI,
                new String[] { "_id" }, "username=? AND account=(SELECT _id FROM accounts WHERE username=?)",
                new String[] { peerJid, ownerJid }, null);
        try {
            if (!contact.moveToFirst()) {
                return null;
            }
            android.database.Cursor c = cr.query(
                    info.garrotra.otr.app.im.provider.Imps.Messages.getContentUriByThreadId(contact.getLong(0)),
                    new String[] { "body", "type", "status" }, null, null, "_id DESC");
            try {
                return c.moveToFirst() ? new String[] { c.getString(0), c.getString(1), c.getString(2) } : null;
            } finally {
                c.close();
            }
        } finally {
            contact.close();
        }
    }

    /** The body of the last message stored in owner's thread with peer, or null. */
    public static String lastMessage(String ownerJid, String peerJid) {
        String[] row = lastMessageRow(ownerJid, peerJid);
        return row == null ? null : row[0];
    }

    /** Whether the XMPP server accepts the password of the jabber id. */
    public static boolean loginWorks(String jid, String password) throws Exception {
        org.jivesoftware.smack.tcp.XMPPTCPConnection connection = new org.jivesoftware.smack.tcp.XMPPTCPConnection(
                org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration.builder()
                        .setUsernameAndPassword(jid.split("@")[0], password).setServiceName("messenger.example")
                        .setHost("127.0.0.1").setPort(5222)
                        .setSecurityMode(org.jivesoftware.smack.ConnectionConfiguration.SecurityMode.required)
                        .setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier()).build());
        connection.connect();
        try {
            connection.login();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            connection.disconnect();
        }
    }

    /** Runs the main looper until the condition holds (at most 40 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 40000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The number of rows of the app's provider that the selection finds. */
    public static int count(android.net.Uri uri, String selection, String... args) {
        android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null,
                selection, args, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /** Creates and starts each service the app has asked for, as Android would (the phone has a phone book). */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (app.getContentResolver().acquireContentProviderClient(android.provider.ContactsContract.AUTHORITY) == null) {
            PhoneBook.install();
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                // its work, which Android does on the service's worker thread, done here in turn
                Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().handleIntent();
            } else {
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            }
        }
    }

    /** The intent of the last activity nextStartedActivity() started, as the app sent it. */
    public static Intent lastStartedIntent;

    /** The activity the app started last, created and resumed, or null. */
    @SuppressWarnings("unchecked")
    public static Activity nextStartedActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        lastStartedIntent = intent;
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            intent = new Intent(intent).setDataAndType(intent.getData(), intent.resolveType(app.getContentResolver()));
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            name = found.get(0).activityInfo.name;
        }
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
    }
}
