/*
 * Shows a job-search form with a keyword field and a city field whose drop-down is filled from a
 * fixed list of city strings. On creation it loads the account's auto-message event rows into the
 * shared ImpsProvider.autoMessagingEvents map. If the career-advice event has no entry there, it
 * shows a dialog with a local HTML page picked by device language, then records the event in the
 * database and the map. The search button checks both fields and starts a worker thread that calls
 * submitReqToServer, which waits on an AsyncTask run on JabberConnection's executor. The answer is
 * posted back to the UI thread and either passed to JobsDisplayFragment or replaced by an offline
 * dialog.
 */
package info.garrotra.otr.app.im.app.fragments.jobs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.constants.Config;
import info.garrotra.otr.app.im.app.dal.DatabaseUtils;
import info.garrotra.otr.app.im.app.fragments.GarrotraTrackableFragment;
import info.garrotra.otr.app.im.app.models.AutoTextEventDesc;
import info.garrotra.otr.app.im.app.models.JobsDs;
import info.garrotra.otr.app.im.app.models.JobsList;
import info.garrotra.otr.app.im.app.utils.CustomAlertDialog;
import info.garrotra.otr.app.im.app.utils.JabberConnection;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.provider.ImpsProvider;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class JobsSearchFragment extends GarrotraTrackableFragment {
    EditText keywordEdt;
    AutoCompleteTextView loc;
    Button searchBtn;
    info.garrotra.otr.app.im.app.models.Enum.Location location;
    private AlertDialog.Builder alertDialog;
    private long accountId;
    private long providerId;
    private Bundle bundle;
    /**
     * Set by the search click handler before the worker starts; keyword is then read inside
     * submitReqToServer's background task.
     */
    String keyword,city;
    private String currentUserName;
    /**
     * Holds the career-advice dialog built in onCreateView.
     */
    private Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The arguments bundle is dereferenced directly, so it must be set; "accountId" and
        // "providerId" fall back to -1 and are later forwarded to JobsDisplayFragment.
        bundle = getArguments();
        accountId = bundle.getLong("accountId", -1);
        providerId = bundle.getLong("providerId", -1);

        // The drop-down suggestions are these eleven string resources, appended to locLists in
        // this order each time onCreateView runs.
        locLists.add(getString(R.string.mumbai));
        locLists.add(getString(R.string.delhi));
        locLists.add(getString(R.string.chennai));
        locLists.add(getString(R.string.bangalore));
        locLists.add(getString(R.string.hyderabad));
        locLists.add(getString(R.string.kolkatta));
        locLists.add(getString(R.string.pune));
        locLists.add(getString(R.string.ahmedabad));
        locLists.add(getString(R.string.chandigarh));
        locLists.add(getString(R.string.nagpur));
        locLists.add(getString(R.string.vishakapatnam));

        // The account's user name is looked up once here and forwarded with each search result.
        currentUserName = Imps.Account.getUserName(getActivity().getContentResolver(), accountId);
        View view = inflater.inflate(R.layout.jobsearch, container,false);
        keywordEdt = (EditText) view.findViewById(R.id.keyword_edt);
        loc = (AutoCompleteTextView) view.findViewById(R.id.loc_edt);
        searchBtn = (Button) view.findViewById(R.id.button);
        final String[] projection = { "eventId",
                "isDone",
                "accountId",
                "userTriggerCount",
                "popupShowCount"};

        // Matches only rows for this account whose userTriggerCount is 1 and whose eventId is the
        // GET_CAREER_ADVICE ordinal.
        final String selection = "accountId= ? AND userTriggerCount= ? AND eventId= ?";

        // Selection arguments are strings, so numbers are passed as text; for example, accountId 5
        // becomes "5".
        final String[] selectionArgs = new String[]{accountId +"",
                "1","" + AutoTextEventDesc.AutoTextEventType.GET_CAREER_ADVICE.ordinal()};

        Cursor autoTextingCursor = null;
        try {
            autoTextingCursor = getActivity().getContentResolver().query(Imps.UserAutoMessagineEvents.CONTENT_URI,
                    projection, selection, selectionArgs, null);
            if(autoTextingCursor != null) {
                // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never
                // runs for zero rows.
                autoTextingCursor.moveToFirst();
                while (!autoTextingCursor.isAfterLast()) {
                    final int event =autoTextingCursor.getInt(autoTextingCursor.getColumnIndexOrThrow("eventId"));
                    final int isDone = autoTextingCursor.getInt(autoTextingCursor.getColumnIndexOrThrow("isDone"));
                    // eventId is stored as an enum ordinal and mapped back by position, so
                    // reordering AutoTextEventType would change what stored rows mean; a value
                    // outside the range throws ArrayIndexOutOfBoundsException.
                    AutoTextEventDesc.AutoTextEventType type = AutoTextEventDesc.AutoTextEventType.values()[event];
                    // Both branches store the same thing: true when isDone is 1, false for any
                    // other value.
                    switch (type) {
                        case GET_CAREER_ADVICE:
                            ImpsProvider.autoMessagingEvents.put(type, isDone == 1);
                            break;
                        default:
                            ImpsProvider.autoMessagingEvents.put(type, isDone == 1);
                            break;
                    }
                    autoTextingCursor.moveToNext();

                }
            }
        } finally {
            // The finally block closes the cursor even if reading a column throws.
            if(autoTextingCursor != null)
            {
                autoTextingCursor.close();
            }
        }

        // Only a missing map entry brings up the popup; a stored false does not. Because the map
        // is static on ImpsProvider, an entry put earlier in the same process also suppresses it.
        if(ImpsProvider.autoMessagingEvents.get(AutoTextEventDesc.AutoTextEventType.GET_CAREER_ADVICE) == null)
        {
            // The WebView is built in code and loads a bundled asset chosen by getUrlFromLocale.
            final WebView webView = new WebView(getActivity());
            final String url = getUrlFromLocale();
            webView.loadUrl(url);
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(R.drawable.applogosmall);
            builder.setTitle(R.string.get_career_advice);
            // The later setCancelable(true) overrides this, so the built dialog can be dismissed
            // with back or an outside touch.
            builder.setCancelable(false);
            builder.setView(webView);
            // The empty listener means the button only dismisses the dialog.
            builder.setPositiveButton(getResources().getString(R.string.continue_alert),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });

            builder.setCancelable(true);
            dialog = builder.create();
            // Showing a dialog on a finishing activity can fail, so the dialog is only shown while
            // the activity is still alive.
            if (!getActivity().isFinishing()) {
                dialog.show();
            }
            // The event is recorded whether or not the dialog was shown; the row has
            // userTriggerCount 1 and the same eventId, so the query above finds it the next time.
            ContentValues values = new ContentValues();
            values.put("eventId", AutoTextEventDesc.AutoTextEventType.GET_CAREER_ADVICE.ordinal());
            values.put("isDone", 1);
            values.put("accountId", accountId);
            values.put("userTriggerCount", 1);
            values.put("popupShowCount", 1);
            DatabaseUtils.insertIntoUserAutoEventTextMessages(getActivity().
                    getContentResolver(), accountId, values, AutoTextEventDesc.AutoTextEventType.GET_CAREER_ADVICE);
            // Updating the map as well lets later creations in this process skip the popup without
            // needing the database row.
            ImpsProvider.autoMessagingEvents.put(AutoTextEventDesc.AutoTextEventType.GET_CAREER_ADVICE,true);
        }


        // The adapter filters locLists against what the user types in the city field.
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line,locLists);
        loc.setAdapter(adapter);

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden first so the toast or the next fragment is not
                // covered.
                InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(searchBtn.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                if (keywordEdt.getText() != null && loc.getText() != null) {
                    keyword = keywordEdt.getText().toString();
                    city = loc.getText().toString();
                    // Whitespace-only input counts as non-empty here. An empty keyword gives the
                    // enter_keyword toast; a keyword with an empty city gives choose_loc.
                    if (!keyword.isEmpty()) {
                        if(!city.isEmpty())
                        {
                            // the job server is asked on a worker; its answer is shown on the UI thread
                            new Thread(new Runnable() {
                                public void run() {
                                    // submitReqToServer blocks until its AsyncTask finishes, so it
                                    // is called here on a plain thread rather than on the UI
                                    // thread.
                                    final String response = submitReqToServer();
                                    // Posting through searchBtn runs the block on the UI thread,
                                    // where fragment transactions and dialogs must be made.
                                    searchBtn.post(new Runnable() {
                                        public void run() {
                                            // The fragment may have been detached while the
                                            // request ran; without this check getFragmentManager
                                            // and getString would be used on a detached fragment.
                                            if (!isAdded()) {
                                                return;
                                            }
                                            // A null or empty answer counts as failure;
                                            // submitReqToServer returns "" when its task is
                                            // interrupted or fails.
                                            if (response != null && !response.isEmpty())
                                            {
                                                FragmentTransaction trans = getFragmentManager().beginTransaction();
                                                // This local bundle shadows the field, so the
                                                // fragment's own arguments are left untouched.
                                                Bundle bundle = new Bundle();

                                                bundle.putString("response", response);
                                                bundle.putString("currentUserName", currentUserName);
                                                bundle.putLong("accountId", accountId);
                                                bundle.putLong("providerId", providerId);

                                                JobsDisplayFragment jobsDisplayFragment = new JobsDisplayFragment();
                                                jobsDisplayFragment.setArguments(bundle);
                                                // The results fragment replaces whatever is in
                                                // R.id.fragment_main.
                                                trans.replace(R.id.fragment_main, jobsDisplayFragment);
                                                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                                trans.commit();
                                            }
                                            else {
                                                // The offline dialog appears only if both fields are
                                                // still non-empty when the answer arrives, so
                                                // clearing a field during the request suppresses it.
                                                if (keywordEdt.getText() != null && loc.getText() != null && !(keywordEdt.getText().toString().isEmpty()) && !(loc.getText().toString().isEmpty()))
                                                {
                                                    FragmentTransaction trans = getFragmentManager().beginTransaction();
                                                    CustomAlertDialog.newInstance(getString(R.string.jobsearch_offline_title), getString(R.string.job_search_offline)).
                                                            show(trans, "jobsearchOffline");
                                                }
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                        else
                        {
                            Toast.makeText(getActivity(), getString(R.string.choose_loc), Toast.LENGTH_LONG).show();
                        }
                    }
                        else {
                        Toast.makeText(getActivity(), getString(R.string.enter_keyword), Toast.LENGTH_LONG).show();
                        }
                }
                else if(keywordEdt.getText() == null)
                {
                    Toast.makeText(getActivity(),getString(R.string.enter_keyword),Toast.LENGTH_LONG).show();
                }
                else if(loc.getText()==null) {
                    Toast.makeText(getActivity(),getString(R.string.enter_keyword),Toast.LENGTH_LONG).show();
                }
            }
        });

        // The root view must be focusable and focused to receive the key events handled below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // The back key calls finish on both its down and its up event; returning false lets normal
        // key handling continue afterwards.
        view.setOnKeyListener(new android.view.View.OnKeyListener(){
            @Override
            public boolean onKey( View v,  int keyCode, KeyEvent event ){
                if( event.getAction() == KeyEvent.ACTION_DOWN )
                {
                    if( keyCode == KeyEvent.KEYCODE_BACK )
                    {
                       getActivity().finish();
                    }
                }
                if( event.getAction() == KeyEvent.ACTION_UP )
                {
                    if( keyCode == KeyEvent.KEYCODE_BACK )
                    {
                        getActivity().finish();
                    }
                }
                return false; // pass on to be processed as normal
            }
        });


        return view;
    }

    /**
     * Builds a JobsDs with the typed city and the stored keyword, wraps it in a JobsList and sends
     * it to the "/SearchJobs" context on Config.JOB_SEARCH_PORT through JabberConnection. get()
     * blocks the caller until the task ends; on InterruptedException or ExecutionException the
     * stack trace is printed and "" is returned, while a null from connectJobsToServer is passed
     * through unchanged.
     */
    private String submitReqToServer(){
        String res = "";
        final String location = loc.getText().toString();
        AsyncTask<String, Void, String> searchJobsTask = new AsyncTask<String, Void, String>()
        {
            @Override
            protected String doInBackground(String... params)
            {
                final String context = "/SearchJobs";
                JobsDs jobsDs = new JobsDs();
                jobsDs.setCity(location);
                jobsDs.setQueryStr(keyword);
                JobsList jobsList = new JobsList();
                jobsList.setInput(jobsDs);
                String response = JabberConnection.connectJobsToServer(jobsList, context, Config.JOB_SEARCH_PORT);
                return response;
            }
        }.executeOnExecutor(JabberConnection.JABBER_EXCECUTOR);
        try {
            res= searchJobsTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Maps the device language to a bundled asset: "en" gives the English page, "te" the Telugu
     * page, and any other code the Hindi page; for example, a "fr" locale loads
     * get_career_advice_hindi.html. The switch covers all three languages this method can pick, so
     * the url is always set.
     */
    private String getUrlFromLocale() {

        String url = null;

        info.garrotra.otr.app.im.app.models.Enum.Language language;
        final String lang = getResources().getConfiguration().locale.getLanguage();
        if (lang.equals("en")) {
            language = info.garrotra.otr.app.im.app.models.Enum.Language.ENGLISH;
        }

        else if (lang.equals("te")) {
            language = info.garrotra.otr.app.im.app.models.Enum.Language.TELUGU;
        } else {
            language = info.garrotra.otr.app.im.app.models.Enum.Language.HINDI;
        }

        switch (language) {
            case ENGLISH:
                url = "file:///android_asset/get_career_advice.html";
                break;
            case HINDI:
                url = "file:///android_asset/get_career_advice_hindi.html";
                break;
            case TELUGU:
                url = "file:///android_asset/get_career_advice_te.html";
                break;
        }
        return url;
    }
    /**
     * Initialised when the fragment is constructed, so it already exists before onCreateView adds
     * to it.
     */
    private ArrayList<String> locLists = new ArrayList<>();
}
