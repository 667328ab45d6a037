/*
 * Shows one flat list of strings in which some positions are marked as section headers. Rows are
 * added with addItem or addSectionHeaderItem and keep the order of those calls, so a header must
 * be added before the rows that go under it. Each header's index is recorded when it is added. A
 * row's view type, whether it can be clicked, and the layout it is inflated from all depend on
 * whether its index is in that header set.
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
import java.util.HashSet;

//A list of station rows under section header rows
public class CustomAdapter extends BaseAdapter {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;

	private ArrayList<String> mData = new ArrayList<String>();
	/**
	 * Indexes in mData of the header rows; adding a header, an item and then a header records 0
	 * and 2.
	 */
	private HashSet<Integer> sectionHeader = new HashSet<Integer>();
	private LayoutInflater mInflater;

	public CustomAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void addItem(final String item) {
		mData.add(item);
		notifyDataSetChanged();
	}

	public void addSectionHeaderItem(final String item) {
		mData.add(item);
		// Read after the add, so size minus one is the index of the header just added.
		sectionHeader.add(mData.size() - 1);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		// With two view types the list recycles header rows and station rows separately, so a
		// convertView given to getView always has the right layout for its position.
		return 2;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows return false, so they ignore clicks and selection.
		return getItemViewType(position) == TYPE_ITEM;
	}

	public int getCount() {
		return mData.size();
	}

	public String getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout is chosen only when a new view is inflated; a recycled view keeps its
			// layout, which matches because recycling is done per view type.
			int layout = getItemViewType(position) == TYPE_ITEM ? R.layout.radio_item : R.layout.radio_header;
			convertView = mInflater.inflate(layout, parent, false);
		}
		((TextView) convertView).setText(mData.get(position));
		return convertView;
	}
}
