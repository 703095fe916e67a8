package info.garrotra.otr.app.im.service;

import android.os.IBinder;

import java.util.Collections;
import java.util.List;

import info.garrotra.otr.app.im.IContactList;
import info.garrotra.otr.app.im.IContactListManager;

/** The contact lists of a connection: the app keeps its contacts in one list, "buddies". */
public class ContactListManagerAdapter implements IContactListManager {

    static final String DEFAULT_LIST = "buddies";

    private final IContactList.Stub mDefaultList = new IContactList.Stub() {
        @Override
        public String getName() {
            return DEFAULT_LIST;
        }

        @Override
        public boolean isDefault() {
            return true;
        }
    };

    @Override
    public List<IBinder> getContactLists() {
        return Collections.<IBinder>singletonList(mDefaultList);
    }

    @Override
    public IContactList getContactList(String name) {
        return DEFAULT_LIST.equals(name) ? mDefaultList : null;
    }
}
