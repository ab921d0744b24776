/*
 * Hosts one page of the bottom-bar grid: it builds a GridAdapter when constructed, attaches it
 * when the view is created, and turns taps into selection changes. A tap on the cell already
 * selected, meaning the same index in the parent's gridFragmentsList and the same position, only
 * closes the slider. Any other tap stores the new page and position in PagerWithGridFragment's
 * static fields, sends the item to the holder activity's handler, redraws this grid and closes the
 * slider.
 */
package com.galnevel.customize.bottombar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.ITypeData;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.style.datamodel.HomeBottomBar;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class GridFragment extends Fragment implements ITypeData {
	private Activity activity;
	public GridView mGridView;
	public GridAdapter mGridAdapter;
	HomeBottomBar homeBottomBar;
	PagerWithGridFragment mainActivityFragment;

	public GridFragment(ArrayList<HomeTabData> gridItems, Activity activity, PagerWithGridFragment mainActivity) {
		this.activity = activity;
		mainActivityFragment = mainActivity;
		// The adapter is made here, before any view exists, and is reused each time onCreateView
		// runs again.
		mGridAdapter = new GridAdapter(activity, gridItems, mainActivityFragment);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bottom_bar_grid_view_layout, container, false);
		homeBottomBar = ((HolderActivity) getActivity()).bottomBar;
		mGridView = (GridView) view.findViewById(R.id.gridView);
		// With a null activity, the grid gets neither an adapter nor a click listener.
		if (activity != null) {
			if (mGridView != null) {
				mGridView.setAdapter(mGridAdapter);
			}
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					onGridItemClick((GridView) parent, view, position, id);
				}
			});
		}
		return view;
	}

	public void onGridItemClick(GridView g, View v, int pos, long id) {
		// This grid's page: the pager's current item may not be the page on screen while the pager
		// still scrolls (a reset of the selection to item 0 scrolls it back).
		int page = mainActivityFragment.gridFragmentsList.indexOf(this);
		if(page==PagerWithGridFragment.selectPageNo && pos==PagerWithGridFragment.selectGridItem)
		{	
			((HolderActivity) activity).closeSlider();
			
		}	
		else
		{	
		
			// These static fields are shared by every page; other pages drop their old highlight
			// only when their own adapters redraw.
			PagerWithGridFragment.selectPageNo =  page;
			PagerWithGridFragment.selectGridItem = pos;
			// The item is fetched through the grid, which asks the adapter's getItem for that
			// position.
			HomeTabData homeTabData = (HomeTabData) g.getItemAtPosition(pos);
			// The message carries the tapped HomeTabData as obj for the holder activity's handler.
			Message msg = new Message();
			msg.arg1 = 2001;
			msg.obj = homeTabData;
			((GridAdapter)g.getAdapter()).isGridItemClicked = true;
			((HolderActivity) activity).mHandler.sendMessage(msg);
            ((GridAdapter) g.getAdapter()).notifyDataSetChanged();
			((HolderActivity) activity).closeSlider();
		}
	}

	@Override
	public int getType() {
		// Always 0, the same type the single-row slider fragment reports.
		return 0;
	}
	
	/**
	 * Replaces the adapter rather than its list. The grid is detached, its child views are
	 * dropped, and a new GridAdapter is attached. Before onCreateView has run it does nothing, so
	 * the list from the constructor stays in use.
	 */
	public void updateList(ArrayList<HomeTabData> list)
	{
		if(mGridView!=null)
		{
			mGridView.setAdapter(null);
			mGridView.removeAllViewsInLayout();
			mGridAdapter = new GridAdapter(activity, list, mainActivityFragment);
			if (mGridAdapter != null) {
				mGridView.setAdapter(mGridAdapter);
			}
		}
	}
}
