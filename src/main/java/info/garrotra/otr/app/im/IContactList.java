package info.garrotra.otr.app.im;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/** A named list of contacts. */
public interface IContactList {

    String getName() throws RemoteException;

    boolean isDefault() throws RemoteException;

    /** The in-process form of a contact list, handed around as an IBinder. */
    abstract class Stub extends Binder implements IContactList {

        public static IContactList asInterface(IBinder binder) {
            return (IContactList) binder;
        }
    }
}
