package info.garrotra.otr.app.im.app.fragments.home;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.activities.home.MainTabActivty;
import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.custom.views.ContactListFilterView;
import info.garrotra.otr.app.im.provider.Imps;

/** The Chat tab: the people and groups to chat with; a tap opens the chat. */
public class ChatFragment extends Fragment implements ContactListFilterView.ContactListListener {

    public static final int CHAT_LIST_LOADER_ID = 5555;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImApp app = (ImApp) getActivity().getApplication();
        MainTabActivty home = app.getMainTabActivty();
        ContactListFilterView filterView = (ContactListFilterView) inflater.inflate(R.layout.contact_list_filter_view,
                null);
        filterView.setImApp(app);
        filterView.setListener(this);
        filterView.setmAccountId(home.getmLastAccountId());
        filterView.setmProviderId(home.getmLastProviderId());
        filterView.setListType(ContactListFilterView.ListType.CHAT);
        filterView.setLoaderManager(getLoaderManager(), CHAT_LIST_LOADER_ID);
        filterView.doFilter(Imps.Contacts.CONTENT_URI, null);
        home.setmContactAdapter(filterView.getAdapter());
        return filterView;
    }

    @Override
    public void openChat(Cursor c, MainFragment.TabContentType type) {
        ((ImApp) getActivity().getApplication()).getMainTabActivty().openExistingChat(c);
    }

    @Override
    public void showProfile(Cursor c, MainFragment.TabContentType type) {
    }
}
