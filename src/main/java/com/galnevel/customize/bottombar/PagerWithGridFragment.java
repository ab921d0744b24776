/*
 * Builds a paged grid of home sections, backed by a ViewPager, with a row of circle page
 * indicators underneath. AppConstants.LAYOUT_TYPE picks the mode: single-row mode puts five
 * sections on each page, and the two two-row modes put eight. onCreateView reads the sections from
 * the database, splits them into fragments, attaches the matching adapter and draws the circles.
 * loadData refreshes the pages in place, and setPage turns an overall section index into a page
 * and cell. The selected page and cell are kept in static fields, so every instance shares them.
 */
package com.galnevel.customize.bottombar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galnevel.customize.ViewType;
import com.galnevel.customize.singlerowslider.GridFragmentSingleRowSlider;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.style.datamodel.HomeBottomBar;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PagerWithGridFragment extends Fragment
{
	/**
	 * Inflated layout; onCreateView returns it even when the bar style cannot be loaded.
	 */
	View					rootLayout;
	/**
	 * Pager whose adapter depends on the layout mode; loadData, setPage and the circle code all
	 * read its current item.
	 */
	public ViewPager		awesomePager;
	/**
	 * Adapter for the two two-row modes; it stays null in single-row mode.
	 */
	private PagerAdapter	pm;
	/**
	 * Adapter for single-row mode; it stays null in the two-row modes.
	 */
	private PagerAdapterSingleRowSlider	pmSingleRowSlider;
	/**
	 * Array of all Home Tabs
	 */
	ArrayList<HomeTabData>	tmpList;

	/**
	 * ID of the selected home tab
	 */
	public static String	selectedHomeTabID			= "";

	/**
	 * Current Grid Button Position
	 */
	public static int		selectGridItem				= 0;

	/**
	 * Current PageNo of the item
	 */
	public static	int		selectPageNo				= 0;

	/**
	 * Flag to tell that we just need to hold position just go into the slider
	 */
	public static boolean	isFirstTime					= true;

	/**
	 * Linear Layout to hold the page indicator circles
	 */
	LinearLayout			pagerAdapterLinearLayout;

	/**
	 * List of grid Fragments
	 */
	public List<GridFragment>	gridFragmentsList;

	/**
	 * List of grid Fragments SingleRowSlider
	 */
	public ArrayList<GridFragmentSingleRowSlider>	gridFragmentsListSingleRowSlider;

	/**
	 * Grid Fragment
	 */
	public GridFragment		grid;

	/**
	 * Grid Fragment Single Row Slider
	 */
	public GridFragmentSingleRowSlider	gridSingleRowSlider;

	/**
	 * HomeBottomBar style
	 */
	HomeBottomBar			homeBottomBar;

	/**
	 * Builds the view, loads the bar style and sections, groups the sections into pages and wires
	 * the pager. Other layout modes get no adapter at all. If the style JSON cannot be parsed, the
	 * view comes back without an adapter or page listener, and homeBottomBar stays null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflate the layout for this fragment
		rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_slider_two_rows_bar, null);
		awesomePager = (ViewPager) rootLayout.findViewById(R.id.pager);

		pagerAdapterLinearLayout = (LinearLayout) rootLayout.findViewById(R.id.pagerAdapter);

		// In these two modes the indicator row is moved to the bottom centre of its parent. The
		// params type assumes that parent is a RelativeLayout.
		if(AppConstants.LAYOUT_TYPE == ViewType.TOP_SLIDER_TWO_ROW || AppConstants.LAYOUT_TYPE == ViewType.SINGLE_ROW_SLIDER)
        {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);		

			pagerAdapterLinearLayout.setLayoutParams(lp); 
        }
		SharedPreferences sp = this.getActivity().getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE);

		try
		{
			// The whole stored JSON string is parsed for the bottom-bar colours. A missing or bad
			// value throws and takes the early return below.
			homeBottomBar = JSONParsingData.getInstance().setHomeBottomBarStyle(new JSONObject(sp.getString(JSONConstants.ALL, null)));
		}

		catch(Exception e)
		{
			e.printStackTrace();

			return rootLayout;
		}

		// The section list is read while the handle is open and closed before any UI work.
		DBProvider bdPro = DBProvider.getDatabaseHandle();

		bdPro.open();

		tmpList = bdPro.getSectionsTableManager().getSectionsMore();

		if (AppConstants.sIsBlackberryApp)
		{
			// BlackBerry builds drop the first section with feature id 7
			for (int i = 0; i < tmpList.size(); i++)
			{
				if (tmpList.get(i).getFeature_id().equalsIgnoreCase("7"))
				{
					// Removing inside an index loop is only done once, because break leaves the
					// loop at once and no later index can shift under it.
					tmpList.remove(i);
					break;
				}
			}
		}

		bdPro.close();

		// Receives the full section list before it is split into pages.
		Utility.setTabbottomImage(tmpList);

		Iterator<HomeTabData> dataIterator = tmpList.iterator();

		gridFragmentsList = new ArrayList<GridFragment>();

		gridFragmentsListSingleRowSlider = new ArrayList<GridFragmentSingleRowSlider>();

		// Each pass takes the next page's worth of sections. With 13 sections, two-row mode gives
		// pages of 8 and 5, and single-row mode gives 5, 5 and 3. For any other mode the else
		// branch still advances the iterator by one, so the loop ends but no fragments are made.
		while(dataIterator.hasNext())
		{
			// Making items array list
			ArrayList<HomeTabData> itmLst = new ArrayList<HomeTabData>();
			
			if(AppConstants.LAYOUT_TYPE == ViewType.SINGLE_ROW_SLIDER)
			{
				itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());
			}
			
			else if(AppConstants.LAYOUT_TYPE == ViewType.BOTTOM_SLIDER_TWO_ROW || AppConstants.LAYOUT_TYPE == ViewType.TOP_SLIDER_TWO_ROW)
			{
				itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());
			}

			else
				dataIterator.next();

			// Creating new grid fragment
			if(AppConstants.LAYOUT_TYPE == ViewType.SINGLE_ROW_SLIDER)
			{
				// Each page fragment gets its own slice of sections plus a back reference to this
				// fragment.
				GridFragmentSingleRowSlider _gridSingleRowSlider = new GridFragmentSingleRowSlider(itmLst, getActivity(), this);

				// Adding to grid fragments.
				gridFragmentsListSingleRowSlider.add(_gridSingleRowSlider);
			}
			
			else if(AppConstants.LAYOUT_TYPE == ViewType.BOTTOM_SLIDER_TWO_ROW || AppConstants.LAYOUT_TYPE == ViewType.TOP_SLIDER_TWO_ROW)
			{
				grid = new GridFragment(itmLst, getActivity(), this);

				// Adding to grid fragments.
				gridFragmentsList.add(grid);
			}
		}

		if(AppConstants.LAYOUT_TYPE == ViewType.SINGLE_ROW_SLIDER)
		{
			// Creating Pager Adapter
			pmSingleRowSlider = new PagerAdapterSingleRowSlider(getActivity().getSupportFragmentManager(), gridFragmentsListSingleRowSlider);

			// Adding to pagers.
			awesomePager.setAdapter(pmSingleRowSlider);
		}

		else if(AppConstants.LAYOUT_TYPE == ViewType.BOTTOM_SLIDER_TWO_ROW || AppConstants.LAYOUT_TYPE == ViewType.TOP_SLIDER_TWO_ROW)
		{
			// Creating Pager Adapter
			pm = new PagerAdapter(getActivity().getSupportFragmentManager(), gridFragmentsList);

			// Adding to pagers.
			awesomePager.setAdapter(pm);
		}

		// On every page change the indicator row is rebuilt from scratch. The newly selected
		// page's grid adapter is then told to redraw.
		awesomePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				// Looping thu the page changer icons
				pagerAdapterLinearLayout.removeAllViews();

				if(AppConstants.LAYOUT_TYPE == ViewType.SINGLE_ROW_SLIDER)
				{
					for(int j = 0; j < gridFragmentsListSingleRowSlider.size(); j++)
					{
						ImageView img1 = new ImageView(getActivity());

						// Each circle is 10dp square with a 4dp right margin, turned into pixels
						// with the screen density.
						LinearLayout.LayoutParams firstImageParams = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));

						firstImageParams.rightMargin = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));

						img1.setLayoutParams(firstImageParams);

						// Only the circle at the selected position is filled. In single-row mode
						// it takes the selected-icon colour; in two-row mode it takes the bar's
						// background colour.
						if(position != j)
						{
							img1.setImageResource(R.drawable.empty_circle);

							img1.setColorFilter(Color.parseColor("#" + homeBottomBar.getIconcolor()), PorterDuff.Mode.SRC_ATOP);
						}

						else
						{
							img1.setImageResource(R.drawable.filled_circle);

							img1.setColorFilter(Color.parseColor("#" + homeBottomBar.getSelectediconcolor()), PorterDuff.Mode.SRC_ATOP);
						}

						pagerAdapterLinearLayout.addView(img1);
					}
					
					// The size check guards an empty list. The position comes from the pager,
					// which has one page per list entry.
					if(gridFragmentsListSingleRowSlider.size() > 0)
						gridFragmentsListSingleRowSlider.get(position).mGridAdapter.notifyDataSetChanged();
				}

				else if(AppConstants.LAYOUT_TYPE == ViewType.BOTTOM_SLIDER_TWO_ROW || AppConstants.LAYOUT_TYPE == ViewType.TOP_SLIDER_TWO_ROW)
				{
					for(int j = 0; j < gridFragmentsList.size(); j++)
					{
						ImageView img1 = new ImageView(getActivity());

						LinearLayout.LayoutParams firstImageParams = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));

						firstImageParams.rightMargin = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));

						img1.setLayoutParams(firstImageParams);

						if(position != j)
						{
							img1.setImageResource(R.drawable.empty_circle);

							img1.setColorFilter(Color.parseColor("#" + homeBottomBar.getIconcolor()), PorterDuff.Mode.SRC_ATOP);
						}

						else
						{
							img1.setImageResource(R.drawable.filled_circle);

							img1.setColorFilter(Color.parseColor("#" + homeBottomBar.getBackground_color()), PorterDuff.Mode.SRC_ATOP);
						}

						pagerAdapterLinearLayout.addView(img1);
					}
					
					if(gridFragmentsList.size() > 0)
						gridFragmentsList.get(position).mGridAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
		
		// Only single-row mode paints the indicator row with the bar's background colour.
		if(AppConstants.LAYOUT_TYPE == ViewType.SINGLE_ROW_SLIDER)
        {
			pagerAdapterLinearLayout.setBackgroundColor(Color.parseColor("#" + homeBottomBar.getBackground_color()));
        }
		
		
		return rootLayout;
	}

	/**
	 * Reloads the sections and reshapes the existing pages instead of rebuilding the pager. It
	 * jumps to page 0 first and reuses fragments by index, so the adapter keeps the same list
	 * instance. Unlike onCreateView, the list is used exactly as read, with no feature-id
	 * filtering. It needs onCreateView to have run successfully, because it uses the pager, the
	 * adapters and the style.
	 */
	public void loadData()
	{
		awesomePager.setCurrentItem(0, true);
		
		DBProvider bdPro = DBProvider.getDatabaseHandle();
        bdPro.open();
        tmpList = bdPro.getSectionsTableManager().getSectionsMore();
        bdPro.close();

        Utility.setTabbottomImage(tmpList);
		
		Iterator<HomeTabData> dataIterator = tmpList.iterator();
		
		// Counts the pages produced so far, and is also the index of the next fragment to reuse.
		int cur = 0;
		while(dataIterator.hasNext())
		{
			// Making items array list
			ArrayList<HomeTabData> itmLst = new ArrayList<HomeTabData>();
			
			if(AppConstants.LAYOUT_TYPE == ViewType.SINGLE_ROW_SLIDER)
			{
				itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());
			}
			else if(AppConstants.LAYOUT_TYPE == ViewType.BOTTOM_SLIDER_TWO_ROW || AppConstants.LAYOUT_TYPE == ViewType.TOP_SLIDER_TWO_ROW)
			{
				itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());

				if(dataIterator.hasNext())
					itmLst.add(dataIterator.next());
			}
			else
				dataIterator.next();

			// Reusing an existing grid fragment or creating a new one
			if(AppConstants.LAYOUT_TYPE == ViewType.SINGLE_ROW_SLIDER)
			{
				// A page that already exists gets its new items through updateList. Pages beyond
				// the old count are appended as new fragments.
				if(cur < gridFragmentsListSingleRowSlider.size())
				{
					gridFragmentsListSingleRowSlider.get(cur++).updateList(itmLst);
				}

				else
				{
					GridFragmentSingleRowSlider _gridSingleRowSlider = new GridFragmentSingleRowSlider(itmLst, getActivity(), this);

					gridFragmentsListSingleRowSlider.add(cur++, _gridSingleRowSlider);
				}
			}
			else if(AppConstants.LAYOUT_TYPE == ViewType.BOTTOM_SLIDER_TWO_ROW || AppConstants.LAYOUT_TYPE == ViewType.TOP_SLIDER_TWO_ROW)
			{
				if(cur < gridFragmentsList.size())
				{
					gridFragmentsList.get(cur++).updateList(itmLst);
				}

				else
				{
					GridFragment _gridRowSlider = new GridFragment(itmLst, getActivity(), this);

					gridFragmentsList.add(cur++, _gridRowSlider);
				}
			}
		}

		if(AppConstants.LAYOUT_TYPE == ViewType.SINGLE_ROW_SLIDER)
		{
			// After the loop, any old pages past cur are dropped. Removal runs from the end, so
			// indices do not shift. Example: old count 3 and new count 2 leaves cur at 2, so only
			// index 2 is removed.
			if(cur <= gridFragmentsListSingleRowSlider.size())
			{
				for(int i = gridFragmentsListSingleRowSlider.size() - 1; i >= cur; i--)
				{
					gridFragmentsListSingleRowSlider.remove(i);
				}
			}

			// Passes the list to the adapter's trim, then notifyDataSetChanged makes the pager ask
			// getCount again.
			pmSingleRowSlider.updateNumberOfFragments(gridFragmentsListSingleRowSlider);
			pmSingleRowSlider.notifyDataSetChanged();
		}

		else if(AppConstants.LAYOUT_TYPE == ViewType.BOTTOM_SLIDER_TWO_ROW || AppConstants.LAYOUT_TYPE == ViewType.TOP_SLIDER_TWO_ROW)
		{
			if(cur <= gridFragmentsList.size())
			{
				for(int i = gridFragmentsList.size() - 1; i >= cur; i--)
				{
					gridFragmentsList.remove(i);
				}
			}			
			
			// The two-row adapter holds this same list object, so notifying it is enough to pick
			// up the new size.
			pm.notifyDataSetChanged();
		}
		
		// The circles are redrawn after the count changes, because the page listener only redraws
		// on a page selection.
		updatePagerCircles();
	}
	
	/**
	 * Rebuilds the indicator row the same way as the page listener. The selected circle is taken
	 * from the pager's current item instead of a callback argument.
	 */
	private void updatePagerCircles()
	{
		// Looping thu the page changer icons
		pagerAdapterLinearLayout.removeAllViews();
		
		if(AppConstants.LAYOUT_TYPE == ViewType.SINGLE_ROW_SLIDER)
		{
			for(int j = 0; j < gridFragmentsListSingleRowSlider.size(); j++)
			{

				ImageView img1 = new ImageView(getActivity());

				LinearLayout.LayoutParams firstImageParams = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));

				firstImageParams.rightMargin = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));

				img1.setLayoutParams(firstImageParams);

				// Both sizing and colouring match onPageSelected, so the indicators look the same
				// whichever path drew them.
				if(awesomePager.getCurrentItem() != j)
				{
					img1.setImageResource(R.drawable.empty_circle);

					img1.setColorFilter(Color.parseColor("#" + homeBottomBar.getIconcolor()), PorterDuff.Mode.SRC_ATOP);
				}

				else
				{
					img1.setImageResource(R.drawable.filled_circle);

					img1.setColorFilter(Color.parseColor("#" + homeBottomBar.getSelectediconcolor()), PorterDuff.Mode.SRC_ATOP);
				}

				pagerAdapterLinearLayout.addView(img1);
			}
		}

		else if(AppConstants.LAYOUT_TYPE == ViewType.BOTTOM_SLIDER_TWO_ROW || AppConstants.LAYOUT_TYPE == ViewType.TOP_SLIDER_TWO_ROW)
		{
			for(int j = 0; j < gridFragmentsList.size(); j++)
			{

				ImageView img1 = new ImageView(getActivity());

				LinearLayout.LayoutParams firstImageParams = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));

				firstImageParams.rightMargin = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));

				img1.setLayoutParams(firstImageParams);

				if(awesomePager.getCurrentItem() != j)
				{
					img1.setImageResource(R.drawable.empty_circle);

					img1.setColorFilter(Color.parseColor("#" + homeBottomBar.getIconcolor()), PorterDuff.Mode.SRC_ATOP);
				}

				else
				{
					img1.setImageResource(R.drawable.filled_circle);

					img1.setColorFilter(Color.parseColor("#" + homeBottomBar.getBackground_color()), PorterDuff.Mode.SRC_ATOP);
				}

				pagerAdapterLinearLayout.addView(img1);
			}
		}
	}

	/**
	 * Zero-based index of the page the pager is showing.
	 */
	public int getCurrentPageNumber()
	{
		return awesomePager.getCurrentItem();
	}

	/**
	 * pos is an index across all sections. Index 0 is handled specially: it highlights the first
	 * cell directly when that cell's view exists. Any other index only moves the pager and records
	 * the page and cell.
	 */
	public void setPage(int pos)
	{
		if(pos == 0)
		{
			if(AppConstants.LAYOUT_TYPE == ViewType.SINGLE_ROW_SLIDER)
			{
				HomeBottomBar bottomStyleData = ((HolderActivity) getActivity()).bottomBar;

				View v = null;

				// getChildAt(0) gives null until the first page's grid has laid out its cells.
				// That null case falls through to the else branch.
				if(gridFragmentsListSingleRowSlider.size() > 0 && gridFragmentsListSingleRowSlider.get(pos) != null && gridFragmentsListSingleRowSlider.get(pos).mGridView != null)
					v = gridFragmentsListSingleRowSlider.get(pos).mGridView.getChildAt(0);

				if(v != null)
				{
					awesomePager.setCurrentItem(pos, true);

					ImageView iv = (ImageView) v.findViewById(R.id.ImageView_tabButton);

					// The first cell's icon is tinted with the selected-icon colour from the
					// holder activity's bar style. That style is separate from this fragment's
					// homeBottomBar.
					iv.setColorFilter(Color.parseColor("#" + bottomStyleData.getSelectediconcolor()), PorterDuff.Mode.SRC_ATOP);

					selectGridItem = pos;
					selectPageNo = pos;
					
					if(gridFragmentsListSingleRowSlider.size() > 0)
						gridFragmentsListSingleRowSlider.get(pos).mGridAdapter.notifyDataSetChanged();

					((HolderActivity) getActivity()).closeSlider();
				}

				else
				{
					// Sets the shared flag when the first cell's view did not exist yet.
					isFirstTime = true;
					awesomePager.setCurrentItem(pos, true);
				}
			}
			
			else if(AppConstants.LAYOUT_TYPE == ViewType.BOTTOM_SLIDER_TWO_ROW || AppConstants.LAYOUT_TYPE == ViewType.TOP_SLIDER_TWO_ROW)
			{
				HomeBottomBar bottomStyleData = ((HolderActivity) getActivity()).bottomBar;

				View v = null;

				if(gridFragmentsList.size() > 0 && gridFragmentsList.get(pos) != null && gridFragmentsList.get(pos).mGridView != null)
					v = gridFragmentsList.get(pos).mGridView.getChildAt(0);

				if(v != null)
				{
					awesomePager.setCurrentItem(pos, true);

					// In two-row mode the first cell gets a rounded background with a 12 corner
					// radius on each corner, instead of a tinted icon.
					v.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12, 12, 12, 12, Color.parseColor("#" + bottomStyleData.getSelectediconcolor()), 0, 0));

					selectGridItem = pos;
					selectPageNo = pos;
					
					if(gridFragmentsList.size() > 0)
						gridFragmentsList.get(pos).mGridAdapter.notifyDataSetChanged();

					((HolderActivity) getActivity()).closeSlider();
				}

				else
				{
					// Unlike single-row mode, this path records page 0 and cell 0 even when the
					// first cell is not laid out yet.
					selectGridItem = pos;
					selectPageNo = pos;
					
					isFirstTime = true;
					awesomePager.setCurrentItem(pos, true);
				}
			}
		}

		else
		{
			if(AppConstants.LAYOUT_TYPE == ViewType.SINGLE_ROW_SLIDER)
			{
				// Five sections per page. For example, pos 13 gives page 2 and cell 3.
				selectPageNo = pos / 5;
				selectGridItem = pos % 5;
			}
			
			else if(AppConstants.LAYOUT_TYPE == ViewType.BOTTOM_SLIDER_TWO_ROW || AppConstants.LAYOUT_TYPE == ViewType.TOP_SLIDER_TWO_ROW)
			{
				// Eight sections per page. For example, pos 13 gives page 1 and cell 5.
				selectPageNo = pos / 8;
				selectGridItem = pos % 8;
			}

			awesomePager.setCurrentItem(selectPageNo, true);
		}
	}

	/**
	 * Two-row adapter. Its constructor also draws the first set of circles, with the first one
	 * filled in the bar's background colour.
	 */
	private class PagerAdapter extends FragmentStatePagerAdapter
	{
		private List<GridFragment>	fragments;

		public PagerAdapter(FragmentManager fm, List<GridFragment> fragments)
		{
			super(fm);

			this.fragments = fragments;

			// Looping thu the page changer icons
			for(int j = 0; j < gridFragmentsList.size(); j++)
			{

				ImageView img1 = new ImageView(getActivity());

				LinearLayout.LayoutParams firstImageParams = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));

				firstImageParams.rightMargin = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));

				img1.setLayoutParams(firstImageParams);

				if(j > 0)
				{
					img1.setImageResource(R.drawable.empty_circle);

					img1.setColorFilter(Color.parseColor("#" + homeBottomBar.getIconcolor()), PorterDuff.Mode.SRC_ATOP);
				}

				else
				{
					img1.setImageResource(R.drawable.filled_circle);

					img1.setColorFilter(Color.parseColor("#" + homeBottomBar.getBackground_color()), PorterDuff.Mode.SRC_ATOP);
				}

				pagerAdapterLinearLayout.addView(img1);
			}
		}

		/**
		 * Returns the stored fragment instance at this position. FragmentStatePagerAdapter may
		 * save and destroy it when it leaves the pager's range.
		 */
		@Override
		public Fragment getItem(int position)
		{
			return fragments.get(position);
		}

		@Override
		public int getCount()
		{
			return fragments.size();
		}

	}

	/**
	 * Single-row adapter. Its constructor draws the first circles, with the first one filled in
	 * the selected-icon colour.
	 */
	private class PagerAdapterSingleRowSlider extends FragmentStatePagerAdapter
	{
		private ArrayList<GridFragmentSingleRowSlider>	fragments;

		public PagerAdapterSingleRowSlider(FragmentManager fm, ArrayList<GridFragmentSingleRowSlider> fragments)
		{
			super(fm);

			this.fragments = fragments;

			// Looping thu the page changer icons
			for(int j = 0; j < fragments.size(); j++)
			{

				ImageView img1 = new ImageView(getActivity());

				LinearLayout.LayoutParams firstImageParams = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));

				firstImageParams.rightMargin = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));

				img1.setLayoutParams(firstImageParams);

				if(j > 0)
				{
					img1.setImageResource(R.drawable.empty_circle);

					img1.setColorFilter(Color.parseColor("#" + homeBottomBar.getIconcolor()), PorterDuff.Mode.SRC_ATOP);
				}

				else
				{
					img1.setImageResource(R.drawable.filled_circle);

					img1.setColorFilter(Color.parseColor("#" + homeBottomBar.getSelectediconcolor()), PorterDuff.Mode.SRC_ATOP);
				}

				pagerAdapterLinearLayout.addView(img1);
			}
		}
		
		@Override
		public Fragment getItem(int position)
		{
			return fragments.get(position);
		}

		@Override
		public int getCount()
		{
			return fragments.size();
		}

		/**
		 * Only delegates to the superclass.
		 */
		@Override
        public Object instantiateItem(ViewGroup container, int position)
		{
			return super.instantiateItem(container, position);
		}
		
		/**
		 * Removes entries from the end of the held list until it is no larger than the given list.
		 * A longer given list adds nothing here.
		 */
		public void updateNumberOfFragments(ArrayList<GridFragmentSingleRowSlider> fragments)
		{
			// Trims the held list down to the size of the given one
			if(fragments.size() <= this.fragments.size())
			{
				for(int i = this.fragments.size() - 1; i >= fragments.size(); i--)
				{
					this.fragments.remove(i);
				}
			}
		}
	}
}
