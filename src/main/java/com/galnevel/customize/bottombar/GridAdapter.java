/*
 * Fills one page of the paged bottom-bar grid with tab cells, each an icon loaded through AQuery
 * and a title, both styled from the holder activity's bottom-bar style. getView compares the
 * pager's current item with the page it saw on the previous call to decide whether position 0 may
 * keep its earlier binding. GridFragment sets isGridItemClicked before calling
 * notifyDataSetChanged to force that rebind. The highlight is recomputed on every call from the
 * static selection in PagerWithGridFragment, matched against this adapter's own index in the
 * fragment's grid list.
 */
package com.galnevel.customize.bottombar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.style.datamodel.HomeBottomBar;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
	Context context;
	ArrayList<HomeTabData> gridItems;
	private LayoutInflater mInflater;
	/**
	 * Both are a quarter of the display width, so cells are square; on a 1080-pixel-wide display
	 * each is 270, and cells are laid out at 250 by 250.
	 */
	private int width, height;
	/**
	 * Reassigned on every getView call, so it only refers to the cell being bound in the current
	 * call.
	 */
	private ViewHolder viewHolder;
	View view;
	private AQuery aq;
	PagerWithGridFragment mainActivityFragment;
	/**
	 * True when getView found the pager on the same page as the previous call and the row view was
	 * recycled.
	 */
	boolean isSameView = false;
	/**
	 * Set by GridFragment before it redraws the grid; the first getView call that enters the
	 * binding block clears it again.
	 */
	public boolean isGridItemClicked = false;
	/**
	 * Pager page seen by the previous getView call; it starts at 0, so the first calls on page 0
	 * already count as the same page.
	 */
	int currentPage = 0;

	public class ViewHolder {
		public ImageView imageView;
		public TextView textTitle;
		public String id;
	}

	public GridAdapter(Context context, ArrayList<HomeTabData> gridItems, PagerWithGridFragment mainActivityFragment) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.gridItems = gridItems;
		this.mainActivityFragment = mainActivityFragment;
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		width = (display.getWidth()) / 4;
		height = (display.getWidth()) / 4;
		aq = new AQuery(context);
	}
	
	public ArrayList<HomeTabData> getItems()
	{
		return gridItems;		
	}

	public void setItems(ArrayList<HomeTabData> gridItems)
	{
		this.gridItems = gridItems;
	}

	@Override
	public int getCount() {
		return gridItems.size();
	}

	@Override
	public Object getItem(int position) {
		return gridItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The page of the grid this adapter fills, which is not the pager's current page while a
	 * neighbouring page binds or the pager still scrolls.
	 */
	private int getPageNumber() {
		for (int i = 0; i < mainActivityFragment.gridFragmentsList.size(); i++) {
			if (mainActivityFragment.gridFragmentsList.get(i).mGridAdapter == this) {
				return i;
			}
		}
		// -1 when no fragment in the list holds this adapter, so none of its cells can match the
		// selected page.
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		this.view = convertView;

		HomeBottomBar bottomStyleData = ((HolderActivity) context).bottomBar;
		
		// Example: two calls while the pager stays on page 1 set isSameView true on the second;
		// after a swipe to page 2, the first call records 2 and sets it false.
		if(mainActivityFragment.awesomePager.getCurrentItem() == currentPage)
		{
			isSameView = true;
		}	
		else
		{
			currentPage = mainActivityFragment.awesomePager.getCurrentItem();
			isSameView = false;
		}
		// A freshly inflated view carries nothing from before, so it is always fully bound.
		if (view == null) {
			isSameView = false;
			view = mInflater.inflate(R.layout.bottom_two_row_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) view.findViewById(R.id.ImageView_tabButton);
			viewHolder.textTitle = (TextView) view.findViewById(R.id.TextView_tabButtonTitle);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// Skip rebinding the first item on the same page unless an item was just clicked
		if(!isSameView || position !=0 ||isGridItemClicked)
		{
			isGridItemClicked = false;
			HomeTabData homeTabData = gridItems.get(position);
			viewHolder.id = homeTabData.get_id();
			String imageURL = homeTabData.getTab_logo_selected_image();

			// The URL is rewritten by Utility.getCenterCropImage with 300, 160 and 20 before the
			// cache lookup, so the lookup and the download use the same rewritten address.
			imageURL = Utility.getCenterCropImage(imageURL, 300,160,20);
			Bitmap bitmap = aq.getCachedImage(imageURL);
			if (bitmap != null) {
		    	viewHolder.imageView.setImageBitmap(bitmap);
		    } else {
				// The view's current width is passed to AQuery as the target width for the
				// download.
				int width2 = aq.id(viewHolder.imageView).getImageView().getWidth();
		    	// The arguments are the URL, memory cache off, file cache on, the target width and
		    	// no fallback image; the callback puts whatever bitmap arrives onto the view.
		    	aq.id(viewHolder.imageView).image(imageURL, false, true, width2, -1, new BitmapAjaxCallback() {
		            @Override
		            protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
		            	iv.setImageBitmap(bm);
		            }
		        });
		   } 
			viewHolder.textTitle.setText(homeTabData.getTab_custom_name());

			view.setPadding(5, 5, 5, 5);
			// Icon tint and title color both come from the style's icon color. Style colors are
			// stored without '#', so it is prefixed before parsing, and a malformed value makes
			// Color.parseColor throw.
			viewHolder.imageView.setColorFilter(Color.parseColor("#" + bottomStyleData.getIconcolor()), android.graphics.PorterDuff.Mode.SRC_ATOP);
			viewHolder.textTitle.setTextColor(Color.parseColor("#" + bottomStyleData.getIconcolor()));
			// The text size is a string in the style; a non-numeric value makes Float.parseFloat
			// throw.
			viewHolder.textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(bottomStyleData.getText_size())); //In Sp
			view.setLayoutParams(new AbsListView.LayoutParams(width - 20, height - 20));

			view.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12, 12, 12, 12, Color.parseColor("#" + bottomStyleData.getBackground_color()), 0, 0));
		}
		// This runs on every call, even when binding was skipped. The highlight therefore always
		// follows the static selection shared by all pages, on the selected page's grid alone.
		if (position == PagerWithGridFragment.selectGridItem && getPageNumber()==PagerWithGridFragment.selectPageNo){
			// The selected cell gets the selected icon color as its background, with the same
			// 12-pixel corners as unselected cells.
			view.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12, 12, 12, 12, Color.parseColor("#" + bottomStyleData.getSelectediconcolor()), 0, 0));
		} else {
			view.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12, 12, 12, 12, Color.parseColor("#" + bottomStyleData.getBackground_color()), 0, 0));
		}
		return view;
	}
}
