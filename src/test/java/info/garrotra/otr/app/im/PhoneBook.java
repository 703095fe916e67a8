package info.garrotra.otr.app.im;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The device's phone book for the tests: contacts with a name and a mobile number, served as ContactsContract. */
public class PhoneBook extends ContentProvider {

    private static final List<String[]> entries = new ArrayList<String[]>();

    /** Serves a phone book of the given name/mobile pairs. */
    public static void install(String... namesAndNumbers) {
        entries.clear();
        for (int i = 0; i < namesAndNumbers.length; i += 2) {
            entries.add(new String[] { namesAndNumbers[i], namesAndNumbers[i + 1], "0" });
        }
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    /** Deletes the contact of that name, as the phone book does: kept, marked deleted. */
    public static void remove(String name) {
        for (String[] entry : entries) {
            entry[2] = entry[0].equals(name) ? "1" : entry[2];
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String table = uri.getPathSegments().get(0);
        if (table.equals("contacts")) {
            MatrixCursor contacts = new MatrixCursor(new String[] { "_id", "display_name" });
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i)[2].equals("0")) {
                    contacts.addRow(new Object[] { i + 1, entries.get(i)[0] });
                }
            }
            return contacts;
        }
        if (selection.startsWith("deleted")) {
            MatrixCursor deleted = new MatrixCursor(new String[] { "_id", "contact_id", "version" });
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i)[2].equals(args[0])) {
                    deleted.addRow(new Object[] { i + 1, i + 1, 1 });
                }
            }
            return deleted;
        }
        String id = args != null ? args[0] : selection.replaceAll("\\D", "");
        String[] entry = entries.get(Integer.parseInt(id) - 1);
        if (table.equals("raw_contacts")) {
            MatrixCursor raw = new MatrixCursor(new String[] { "_id", "version" });
            raw.addRow(new Object[] { id, 1 });
            return raw;
        }
        MatrixCursor data = new MatrixCursor(new String[] { "display_name", "mimetype", "data1", "data2" });
        data.addRow(new Object[] { entry[0], ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, entry[1],
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE });
        return data;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
