package com.galnevel.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that shows, for a StickyListHeadersAdapter, the group's header view above the first
 * row of each group. Positions and ids stay those of the adapter's rows.
 */
public class StickyListHeadersListView extends ListView {

	public interface OnHeaderClickListener {
		public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
				boolean currentlySticky);
	}

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof StickyListHeadersAdapter) {
			super.setAdapter(new HeaderAdapter((StickyListHeadersAdapter) adapter));
		} else {
			super.setAdapter(adapter);
		}
	}

	/**
	 * A row's view and, when it starts a group, its header above it.
	 */
	private static class WrapperView extends LinearLayout {
		View mHeader;
		View mItem;

		WrapperView(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}
	}

	/**
	 * Wraps each row of the given adapter in a WrapperView; data changes of that adapter reach
	 * the list through it.
	 */
	private class HeaderAdapter extends BaseAdapter {
		private StickyListHeadersAdapter mDelegate;

		HeaderAdapter(StickyListHeadersAdapter delegate) {
			mDelegate = delegate;
		}

		@Override
		public int getCount() {
			return mDelegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mDelegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mDelegate.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mDelegate.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mDelegate.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mDelegate.getViewTypeCount();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mDelegate.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mDelegate.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mDelegate.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mDelegate.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WrapperView wrapper = (WrapperView) convertView;
			if (wrapper == null) {
				wrapper = new WrapperView(getContext());
			}
			View item = mDelegate.getView(position, wrapper.mItem, wrapper);
			View header = null;
			// A row starts a group when it is the first one or its header id differs from the
			// row above.
			if (position == 0 || mDelegate.getHeaderId(position) != mDelegate.getHeaderId(position - 1)) {
				header = mDelegate.getHeaderView(position, wrapper.mHeader, wrapper);
				wrapper.mHeader = header;
			}
			wrapper.removeAllViews();
			if (header != null) {
				wrapper.addView(header);
			}
			wrapper.addView(item);
			wrapper.mItem = item;
			return wrapper;
		}
	}
}
