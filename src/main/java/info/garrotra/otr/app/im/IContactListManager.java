package info.garrotra.otr.app.im;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

/** The contact lists of a connection. */
public interface IContactListManager {

    List<IBinder> getContactLists() throws RemoteException;

    IContactList getContactList(String name) throws RemoteException;
}
