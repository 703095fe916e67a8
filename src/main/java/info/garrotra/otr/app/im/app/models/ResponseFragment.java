/*
 * Shows a five-by-six grid of response counts read from the host activity's intent. onCreate reads
 * four counts, and feedResponses turns them into five rows of text keyed 0 to 4 in map.
 * onCreateView inflates the layout and has BuildTable add one TableRow of bordered TextViews per
 * map entry. The counts must be read before feedResponses runs, or the rows hold their default 0.
 */
package info.garrotra.otr.app.im.app.models;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.fragments.GarrotraTrackableFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class ResponseFragment extends GarrotraTrackableFragment {
	
	/**
	 * Each is -1 when the intent lacks its extra, and the table then shows "-1".
	 */
	private int yesCount,noCount,mayBeCount,notRespondedCount;	
	private TableLayout table_layout;
	HashMap<Integer,ArrayList<String>> map = new HashMap<Integer, ArrayList<String>>();
	private ArrayList<String> mResponseFirstRow = new ArrayList<String>();
	private ArrayList<String> mResponseSecondRow = new ArrayList<String>();
	private ArrayList<String> mResponseThirdRow = new ArrayList<String>();
	private ArrayList<String> mResponseFourthRow = new ArrayList<String>();
	private ArrayList<String> mResponseFifthRow = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		
	yesCount=getActivity().getIntent().getIntExtra("yesCount", -1);
	noCount=getActivity().getIntent().getIntExtra("noCount", -1);
	mayBeCount=getActivity().getIntent().getIntExtra("mayBeCount", -1);
	notRespondedCount=getActivity().getIntent().getIntExtra("notRespondedCount", -1);
	
	// It runs again in onCreateView, so every row list gets six more entries per call.
	feedResponses();
	 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		feedResponses();
		View rootView = inflater.inflate(R.layout.response_display_fragment,container, false);
		table_layout = (TableLayout) rootView.findViewById(R.id.tableLayout1);
		int rows = 5;
		int cols = 6;

		if (rows != 0 && cols != 0) {

			table_layout.removeAllViews();
			BuildTable(rows, cols);
		} else {
			Toast.makeText(getActivity(),
					"Please Enter the row and col Numbers", Toast.LENGTH_SHORT)
					.show();
		}
		return rootView;
	}
	
	/**
	 * Needs map keys 0 to rows-1, each list holding at least cols entries. Otherwise get returns
	 * null or throws IndexOutOfBoundsException.
	 */
	private void BuildTable(int rows, int cols) {
		for (int i = 1; i <= rows; i++) {

			TableRow row = new TableRow(getActivity());
			row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT));

			for (int j = 1; j <= cols; j++) {

				TextView tv = new TextView(getActivity());
				tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT));
				tv.setBackgroundResource(R.drawable.shape);
				tv.setPadding(5, 5, 5, 5);
				// The loops count from 1, so cell i,j reads map.get(i-1).get(j-1). For example,
				// i=2, j=2 gives the yesCount string.
				tv.setText((map.get(i-1)).get(j-1));
				row.addView(tv);
			}

			table_layout.addView(row);
		}
	}
	
	
	/**
	 * add(index, …) inserts rather than replaces. A second call puts six new entries at indices 0
	 * to 5 and moves the earlier ones to 6 to 11, so BuildTable, reading only 0 to 5, shows the
	 * latest values.
	 */
	public void feedResponses()
	{
	mResponseFirstRow.add(0,"Who?");
	mResponseFirstRow.add(1,"No In Group");
	mResponseFirstRow.add(2,"No Succeeded");
	mResponseFirstRow.add(3,"Type");
	mResponseFirstRow.add(4,"Date");
	mResponseFirstRow.add(5,"Time");
	

	mResponseSecondRow.add(0,"Yes");
	// Concatenating with "" turns the count into its decimal string, such as "3" or "-1".
	mResponseSecondRow.add(1,""+yesCount);
	mResponseSecondRow.add(2,"");
	mResponseSecondRow.add(3,"IM");
	mResponseSecondRow.add(4,"");
	mResponseSecondRow.add(5,"");

	mResponseThirdRow.add(0,"No");
	mResponseThirdRow.add(1,""+noCount);
	mResponseThirdRow.add(2,"");
	mResponseThirdRow.add(3,"IM");
	mResponseThirdRow.add(4,"");
	mResponseThirdRow.add(5,"");

	mResponseFourthRow.add(0,"MayBe");
	mResponseFourthRow.add(1,""+mayBeCount);
	mResponseFourthRow.add(2,"");
	mResponseFourthRow.add(3,"IM");
	mResponseFourthRow.add(4,"");
	mResponseFourthRow.add(5,"");

	mResponseFifthRow.add(0,"Not Responded");
	mResponseFifthRow.add(1,""+notRespondedCount);
	mResponseFifthRow.add(2,"");
	mResponseFifthRow.add(3,"IM");
	mResponseFifthRow.add(4,"");
	mResponseFifthRow.add(5,"");
	
	// Putting the same key again replaces the entry, but the list objects stay the same. The map
	// therefore holds exactly five entries no matter how often this runs.
	map.put(0,mResponseFirstRow);
	map.put(1,mResponseSecondRow);
	map.put(2,mResponseThirdRow);
	map.put(3,mResponseFourthRow);
	map.put(4,mResponseFifthRow);
	
	}
	
	
	
}
