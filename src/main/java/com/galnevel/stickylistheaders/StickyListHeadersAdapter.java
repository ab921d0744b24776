package com.galnevel.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows fall into groups; a StickyListHeadersListView shows the group's
 * header view above the first row of each group.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/** The header view of the group the row at position belongs to. */
	public View getHeaderView(int position, View convertView, ViewGroup parent);

	/** Rows with the same id form one group; the ids of a group's rows must be adjacent. */
	public long getHeaderId(int position);
}
