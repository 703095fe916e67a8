package info.garrotra.otr.app.im;

import android.os.RemoteException;

/** A signed-in connection to an IM server. */
public interface IImConnection {

    IChatSessionManager getChatSessionManager() throws RemoteException;

    IContactListManager getContactListManager() throws RemoteException;
}
