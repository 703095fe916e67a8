/*
 * Builds a home screen with three tabs whose content is paged by a ViewPager, and keeps the
 * TabHost and the pager showing the same position through the nested TabsAdapter. onCreateView
 * inflates the layout, creates the adapter, adds the learn, jobs and chat tabs in that order, and
 * sizes their indicators from the display size. Choosing the chat tab queues a keyboard tracking
 * request and may offer a keyboard-settings dialog, governed by a counter in the "settings"
 * preferences. The adapter and tooltip window are kept in static fields, and each lifecycle stop,
 * pause or destroy dismisses any dialog the adapter is showing.
 */
package info.garrotra.otr.app.im.app.fragments.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrotra.chatchitmagic.KeyboardSettingsActivity;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.ToolTipWindow;
import info.garrotra.otr.app.im.app.activities.home.MainTabActivty;
import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.models.AutoTextEventDesc;
import info.garrotra.otr.app.im.app.models.reqs.TrackerRequest;
import info.garrotra.otr.app.im.provider.ImpsProvider;
import info.garrotra.otr.app.im.service.ContactsService;
import info.garrotra.otr.app.im.service.GodsEye;

import java.util.ArrayList;
import java.util.Locale;

public class MainFragment extends Fragment {

    static int cntTab;
    static int cnt2Tab;
    static int cnt3Tab;
    private TabHost mTabHost;
    /**
     * Static, so it holds the adapter from the most recent onCreateView, shared by every instance
     * and by code outside this fragment.
     */
    public static TabsAdapter mTabsAdapter;
    public static ToolTipWindow tipWindow;
    private ViewPager mViewPager;
    static boolean chk;

    static int height;

    static Menu mMenu;


    public MainFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop(){
        // A dialog still showing when its activity's window goes away is reported as a leaked
        // window, so it is dismissed here and again in onPause and onDestroy, whichever comes
        // first.
        if(mTabsAdapter!=null&&mTabsAdapter.dialog!=null&&mTabsAdapter.dialog.isShowing())
            mTabsAdapter.dialog.dismiss();
        super.onStop();
    }

    @Override
    public void onDestroy(){
        if(mTabsAdapter!=null&&mTabsAdapter.dialog!=null&&mTabsAdapter.dialog.isShowing())
            mTabsAdapter.dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onPause(){
        if(mTabsAdapter!=null&&mTabsAdapter.dialog!=null&&mTabsAdapter.dialog.isShowing())
            mTabsAdapter.dialog.dismiss();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.fragment_main, container, false);


        mTabHost = (TabHost) v.findViewById(android.R.id.tabhost);
        // setup() must run before any tab is added to a TabHost found by id rather than hosted in
        // a TabActivity.
        mTabHost.setup();

        ImApp mApp = (ImApp) getActivity().getApplication();

        mViewPager = (ViewPager) v.findViewById(R.id.pager);

        // The adapter constructor registers itself as the tab listener and the pager's adapter, so
        // tabs must be added through it after this line.
        mTabsAdapter = new TabsAdapter(getActivity(), mTabHost, mViewPager,
                mApp.getMainTabActivty().getmLastAccountId(), mApp
                .getMainTabActivty().getmLastProviderId());
        // Tip counts default to 0 when the shared map has no entry for a tab's tip type; cnt2Tab
        // and cnt3Tab follow the same rule.
        cntTab=ImpsProvider.autoTipCount.get(AutoTextEventDesc.AutoTextEventType.TAB_ONE_TIP)!=null?ImpsProvider.autoTipCount.get(AutoTextEventDesc.AutoTextEventType.TAB_ONE_TIP).intValue():0;
        cnt2Tab=ImpsProvider.autoTipCount.get(AutoTextEventDesc.AutoTextEventType.TAB_TWO_TIP)!=null?ImpsProvider.autoTipCount.get(AutoTextEventDesc.AutoTextEventType.TAB_TWO_TIP).intValue():0;
        cnt3Tab=ImpsProvider.autoTipCount.get(AutoTextEventDesc.AutoTextEventType.TAB_THREE_TIP)!=null? ImpsProvider.autoTipCount.get(AutoTextEventDesc.AutoTextEventType.TAB_THREE_TIP).intValue():0;

        View tabIndicators = LayoutInflater.from(getActivity()).inflate(
                R.layout.custom_tab, mTabHost, false);
        ((TextView) tabIndicators.findViewById(R.id.text))
                .setText(R.string.learn);
        ((ImageView) tabIndicators.findViewById(R.id.image))
                .setImageResource(R.drawable.tab_selector_2);
        // Tab order fixes the positions 0, 1 and 2 that onTabChanged and changeTabToChats rely on.
        mTabsAdapter.addTab(
                mTabHost.newTabSpec(getString(R.string.learn))
                        .setIndicator(tabIndicators), LearnFragment.class, null);

        tabIndicators = LayoutInflater.from(getActivity()).inflate(
                R.layout.custom_tab, mTabHost, false);
        ((TextView) tabIndicators.findViewById(R.id.text))
                .setText(R.string.jobs_and_news);
        ((ImageView) tabIndicators.findViewById(R.id.image))
                .setImageResource(R.drawable.tabselector);
        mTabsAdapter.addTab(
                mTabHost.newTabSpec(getString(R.string.jobs_and_news))
                        .setIndicator(tabIndicators), JobsFragment.class, null);

        tabIndicators = LayoutInflater.from(getActivity()).inflate(
                R.layout.custom_tab, mTabHost, false);
        ((TextView) tabIndicators.findViewById(R.id.text))
                .setText(R.string.chat_and_advice);

        ((ImageView) tabIndicators.findViewById(R.id.image))
                .setImageResource(R.drawable.tab_selector_chat);
        mTabsAdapter.addTab(
                mTabHost.newTabSpec(getString(R.string.chat_and_advice))
                        .setIndicator(tabIndicators), ChatFragment.class, null);


        mTabHost.getTabWidget().setDividerDrawable(null);

        // On a 1080 by 1920 display each indicator becomes 1080/3 - 2 = 358 px wide and 1920/9 =
        // 213 px high, using integer division.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        height = display.getHeight();
        tipWindow=new ToolTipWindow(getActivity());
        // Each tab takes a third of the screen width and a ninth of its height
        mTabHost.getTabWidget().getChildAt(0)
                .setLayoutParams(new LinearLayout.LayoutParams(width / 3 - 2, height/9));
        // getChildAt(0) to (2) only exist because exactly three tabs were added above.
        mTabHost.getTabWidget().getChildAt(1)
                .setLayoutParams(new LinearLayout.LayoutParams(width / 3 - 2, height/9));
        mTabHost.getTabWidget().getChildAt(2)
                .setLayoutParams(new LinearLayout.LayoutParams(width / 3 - 2, height/9));


        // This runs after all three tabs exist, since switching to the chat tab needs index 2 to
        // be present.
        boolean isFromNotification = getActivity().getIntent().getBooleanExtra("from_notification", false);
        if (isFromNotification) {
            mTabsAdapter.changeTabToChats();
        }

        return v;
    }


    /**
     * Keeps a TabHost and a ViewPager in step: a tab change moves the pager, and a page swipe
     * selects the tab. Tab content is an empty placeholder view, while the visible pages are
     * fragments built from the TabInfo list, whose order matches the tab order.
     */
    public static class TabsAdapter extends FragmentPagerAdapter implements
            TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
        private final Context mContext;
        private FragmentActivity activity;
        private final TabHost mTabHost;
        private final ViewPager mViewPager;
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
        private  ImageView imgCorss;
        long mAccountId;
        long mProviderId;private ImApp mApp;

        private View popupView;

        private LayoutInflater layoutInflater;
        private TextView icon;
        private TextView discover;
        private TextView course;
        private ImageView disc;

        /**
         * Records, for one tab, the fragment class to instantiate and its arguments, keyed by the
         * tab's tag.
         */
        static final class TabInfo {
            private final String tag;
            private final Class<?> clss;
            private final Bundle args;

            TabInfo(String _tag, Class<?> _class, Bundle _args) {
                tag = _tag;
                clss = _class;
                args = _args;
            }
        }

        /**
         * TabHost requires content for every tab, so each gets a zero-sized empty View and the
         * pager shows the real page.
         */
        static class DummyTabFactory implements TabHost.TabContentFactory {
            private final Context mContext;

            public DummyTabFactory(Context context) {
                mContext = context;
            }

            @Override
            public View createTabContent(String tag) {
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        }

        public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager,
                           long accountId, long providerId) {

            super(activity.getSupportFragmentManager());
            mContext = activity;
            this.activity = activity;
            mTabHost = tabHost;
            mViewPager = pager;
            mTabHost.setOnTabChangedListener(this);
            mViewPager.setAdapter(this);
            mViewPager.setOnPageChangeListener(this);
            this.mAccountId = accountId;
            this.mProviderId = providerId;
        }

        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
            // Content is attached before TabHost.addTab, which needs the spec to have content.
            tabSpec.setContent(new DummyTabFactory(mContext));
            String tag = tabSpec.getTag();
            TabInfo info = new TabInfo(tag, clss, args);
            mTabs.add(info);
            mTabHost.addTab(tabSpec);
            // Notifying after each add grows getCount by one, so the pager sees every tab as it is
            // added.
            notifyDataSetChanged();
        }
        /**
         * Selecting tab 2 fires onTabChanged, so arriving here counts as a chat tab visit and
         * moves the pager to the chat page.
         */
        public void changeTabToChats(){
            mTabHost.setCurrentTab(2);
            mTabHost.getTabWidget().setCurrentTab(2);
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            // Builds a fresh fragment from the stored class name; FragmentPagerAdapter only calls
            // this when the fragment manager holds no fragment for the position yet.
            return Fragment.instantiate(mContext, info.clss.getName(),
                    info.args);
        }

        @Override
        public void onTabChanged(String tabId) {

            // The position is taken from the host, not from tabId, so it matches the order in
            // which tabs were added.
            int position = mTabHost.getCurrentTab();

            switch (position) {
                case 0:

                    MainTabActivty.currentTab = MainTabActivty.Tabs.LEARN;
                    break;
                case 1:

                    MainTabActivty.currentTab = MainTabActivty.Tabs.JOBS_AND_COMPANIES;
                    break;
                case 2:

                    MainTabActivty.currentTab = MainTabActivty.Tabs.CHAT_AND_ADVICE;
                    mApp = (ImApp) activity.getApplication();

                    final SharedPreferences sp = mContext.getSharedPreferences("settings", Context.MODE_PRIVATE);

                    // a phone may have no default keyboard set
                    String inputMethod = Settings.Secure.getString(activity.getContentResolver(),
                            Settings.Secure.DEFAULT_INPUT_METHOD);
                    // Any default keyboard whose id contains either marker string counts as the
                    // app's own keyboard; a null id (no default set) goes to the else branch.
                    if (inputMethod != null && (inputMethod.contains("com.garrotra")||
                            inputMethod.contains("ChatChitMagic")))
                    {

                        if (mApp != null) {
                            // Sends an analytics event with custom dimension index 1 set to the
                            // device's display language; skipped when the application object is
                            // null.
                            Tracker tracker = mApp.getDefaultTracker();
                            tracker
                                    .send(new HitBuilders.EventBuilder()
                                            .setCustomDimension(1, Locale.getDefault().getDisplayLanguage())
                                            .setCategory("KEYBOARD")
                                            .setAction("INFO").setLabel("CHAT CHIT")
                                            .build());
                        }
                        // The same tracking request type is queued in both branches; only the
                        // label differs between "chatchit" and "others".
                        String jid = GodsEye.getActiveJabberId(activity);
                        ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.KEYBOARD,
                                "chatchit", jid));
                    } else {

                        String jid = GodsEye.getActiveJabberId(activity);
                        ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.KEYBOARD,
                                "others", jid));

                        // Ask to switch keyboards on the first visit and every tenth one after
                        if (sp.getInt("chat_tab_count", 0) == 0
                                || sp.getInt("chat_tab_count", 0) >= 10) {
                            // The counter is reset to 0 and then raised to 1 below, so visits 1,
                            // 11, 21 and so on show the dialog: counts 1 to 9 pass silently and
                            // reaching 10 triggers it again.
                            showKeyboardSettingDialog();

                            SharedPreferences.Editor ed = sp.edit();
                            ed.putInt("chat_tab_count", 0);
                            ed.commit();
                        }
                        SharedPreferences.Editor ed = sp.edit();
                        // Reads the value just committed, so after a reset this stores 1, not the
                        // old count plus one.
                        ed.putInt("chat_tab_count",
                                sp.getInt("chat_tab_count", 0) + 1);
                        ed.commit();
                    }


                    break;

            }

            // When the change came from onPageSelected the pager is already at this position, so
            // it does not select the page again and the two listeners do not call each other
            // indefinitely.
            mViewPager.setCurrentItem(position);

        }

        /**
         * Holds only the latest dialog created by showKeyboardSettingDialog; the fragment's
         * lifecycle methods dismiss this one.
         */
        public Dialog dialog;

        public void showKeyboardSettingDialog() {
            dialog = new Dialog(activity);
            // A transparent background lets the custom_alert layout draw its own shape instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.custom_alert);

            TextView editTextKeywordToBlock = (TextView) dialog
                    .findViewById(R.id.dialog_title);

            TextView dialogMsg = (TextView) dialog.findViewById(R.id.dialog_msg);
            dialogMsg.setText(activity.getString(R.string.keyboard_settings_confirmation));

            editTextKeywordToBlock
                    .setText(R.string.chat_chit_magic_keyboard);

            Button btnPositive = (Button) dialog.findViewById(R.id.positive_button);
            btnPositive.setText(activity.getResources().getString(R.string.yes_label));

            Button btnNegative = (Button) dialog.findViewById(R.id.negative_button);
            // The layout's negative button is made visible explicitly, since this dialog needs
            // both choices.
            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setText(activity.getResources().getString(R.string.no_label));

            btnPositive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    dialog.dismiss();

                    // The dialog is dismissed before the settings screen starts, so it is not left
                    // over the activity on return.
                    Intent myIntent = new Intent(activity.getApplicationContext(),
                            KeyboardSettingsActivity.class);
                    activity.startActivity(myIntent);
                }
            });
            btnNegative.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    dialog.dismiss();

                }
            });

            dialog.show();

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Focus on the widget's children is blocked while the tab is selected in code, so the
            // switch cannot move focus onto a tab indicator; the previous setting is restored
            // afterwards.
            TabWidget widget = mTabHost.getTabWidget();
            int oldFocusability = widget.getDescendantFocusability();
            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Setting the tab fires onTabChanged, so a swipe to the chat page runs the same
            // tracking and dialog logic as a tap on its tab.
            mTabHost.setCurrentTab(position);
            mTabHost.getTabWidget().setCurrentTab(position);
            widget.setDescendantFocusability(oldFocusability);
            mTabHost.invalidate();

        }

        /**
         * Required by the page listener interface; scroll states are ignored, and tab state
         * changes only in onPageSelected.
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public enum TabContentType {
        LEARN, JOBS, CHAT
    }
}
