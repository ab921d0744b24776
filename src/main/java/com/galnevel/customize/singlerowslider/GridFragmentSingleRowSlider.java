/*
 * Hosts one page of the single-row slider. It keeps the item list it was built with and, when its
 * view is created, shows it in a five-column grid tinted with the bottom-bar background color.
 * Taps follow the bottom-bar rule: repeating the current selection, judged by index in
 * gridFragmentsListSingleRowSlider, only closes the slider. Any other tap records the new
 * selection in the static fields, sends the item to the holder's handler, redraws this grid and
 * closes the slider.
 */
package com.galnevel.customize.singlerowslider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galnevel.customize.bottombar.PagerWithGridFragment;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.ITypeData;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.style.datamodel.HomeBottomBar;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class GridFragmentSingleRowSlider extends Fragment implements ITypeData {
	private Activity activity;
	public GridView mGridView;
	public GridAdapterSingleRowSlider mGridAdapter;
	HomeBottomBar homeBottomBar;
	/**
	 * The adapter is given this same list object, which lets updateList refill it in place.
	 */
	public ArrayList<HomeTabData> gridItems;
	PagerWithGridFragment mainActivityFragment;

	public GridFragmentSingleRowSlider(ArrayList<HomeTabData> gridItems, Activity activity, PagerWithGridFragment mainActivity) {
		this.gridItems = gridItems;
		this.activity = activity;
		mainActivityFragment = mainActivity;
	}

	/**
	 * Refills the held list instead of replacing it, so the adapter sharing that list sees the new
	 * items on notifyDataSetChanged; the list passed in is not kept. When gridItems is null, the
	 * content stays unchanged.
	 */
	public void updateList(ArrayList<HomeTabData> list) {

		if (gridItems != null) {
			gridItems.clear();
			gridItems.addAll(list);
		}
		if (mGridAdapter != null) {
			mGridAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bottom_bar_grid_view_layout, container, false);
		homeBottomBar = ((HolderActivity) getActivity()).bottomBar;
		mGridView = (GridView) view.findViewById(R.id.gridView);
		// Five columns match the adapter's cells, which are one fifth of the screen width.
		mGridView.setNumColumns(5);
		mGridView.setBackgroundColor(Color.parseColor("#" + homeBottomBar.getBackground_color()));
		if (activity != null) {
			// A new adapter is made each time the view is created, always over the same list.
			mGridAdapter = new GridAdapterSingleRowSlider(activity, gridItems, mainActivityFragment);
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
		int page = mainActivityFragment.gridFragmentsListSingleRowSlider.indexOf(this);
		if(page==PagerWithGridFragment.selectPageNo && pos==PagerWithGridFragment.selectGridItem)
		{
			((HolderActivity) activity).closeSlider();
		}	
		else
		{	
			// These static fields are shared with the bottom-bar grids and every slider page;
			// other pages drop their old highlight only when their own adapters redraw.
			PagerWithGridFragment.selectPageNo = page;
			PagerWithGridFragment.selectGridItem = pos;
			
			HomeTabData homeTabData = (HomeTabData) g.getItemAtPosition(pos);
			// The message carries the tapped HomeTabData as obj for the holder activity's handler.
			Message msg = new Message();
			msg.arg1 = 2001;
			msg.obj = homeTabData;

			((HolderActivity) activity).mHandler.sendMessage(msg);
			((GridAdapterSingleRowSlider) g.getAdapter()).notifyDataSetChanged();
	
			((HolderActivity) activity).closeSlider();	
		}		
	}

	@Override
	public int getType() {
		// Always 0, the same type the bottom-bar grid fragment reports.
		return 0;
	}
}
