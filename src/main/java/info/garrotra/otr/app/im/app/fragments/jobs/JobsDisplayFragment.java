package info.garrotra.otr.app.im.app.fragments.jobs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import info.garrotra.otr.app.im.app.models.JobsDs;
import info.garrotra.otr.app.im.app.models.JobsList;
import info.garrotra.otr.app.im.app.models.webview.WebViewActivity;

/** The jobs a search found (the /SearchJobs reply in "response"); a tap opens the job's page. */
public class JobsDisplayFragment extends ListFragment {

    private List<JobsDs> mJobs = new ArrayList<JobsDs>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        JobsList result = new Gson().fromJson(getArguments().getString("response"), JobsList.class);
        if (result != null && result.getJobs() != null) {
            mJobs = result.getJobs();
        }
        List<String> rows = new ArrayList<String>();
        for (JobsDs job : mJobs) {
            rows.add(job.getJobtitle() + "\n" + job.getCompany() + ", " + job.getFormatedLoc());
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", mJobs.get(position).getUrl());
        intent.putExtra("groupName", mJobs.get(position).getJobtitle());
        startActivity(intent);
    }
}
