/*
 * Shows a list of FeedResults, one feed_row view per entry, filled with the entry's title, summary
 * and time. The adapter keeps the list it is given rather than a copy, so changes to that list
 * appear after notifyDataSetChanged.
 */
package com.solrenix.DFWScanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrenix.DFWScannerVersion3.R;

import java.util.ArrayList;

public class MyCustomBaseAdapter extends BaseAdapter {
	private ArrayList<FeedResults> feedList;
	private LayoutInflater mInflater;

	public MyCustomBaseAdapter(Context context, ArrayList<FeedResults> results) {
		feedList = results;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return feedList.size();
	}

	public Object getItem(int position) {
		return feedList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Only one layout is used, so any recycled row fits.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.feed_row, parent, false);
		}
		// All three texts are set on every call, so a reused row never keeps the text of the entry
		// it showed before.
		FeedResults fr = feedList.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(fr.getTitle());
		((TextView) convertView.findViewById(R.id.summary)).setText(fr.getSummary());
		((TextView) convertView.findViewById(R.id.time)).setText(fr.getTime());
		return convertView;
	}
}
