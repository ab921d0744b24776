/*
 * Fills one page of the single-row slider grid with square cells, each holding an icon loaded
 * through AQuery and a title. Like the bottom-bar adapter, it tracks the pager page between calls.
 * On an unchanged page, position 0 is rebound only when the item id stored in its holder differs
 * from the item's id. Text goes through Utility.setBottomTextStyles. The highlight switches the
 * text and icon colors rather than the background, and it is recomputed on every call from
 * PagerWithGridFragment's static selection, matched against this adapter's index in
 * gridFragmentsListSingleRowSlider.
 */
package com.galnevel.customize.singlerowslider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.galnevel.customize.bottombar.PagerWithGridFragment;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.style.datamodel.HomeBottomBar;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;

public class GridAdapterSingleRowSlider extends BaseAdapter {
	Context context;
	ArrayList<HomeTabData> gridItems;
	private LayoutInflater mInflater;
	/**
	 * Both are a fifth of the display width; on a 1080-pixel-wide display each is 216, which is
	 * used in full as the cell size.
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
	 * Pager page seen by the previous getView call, starting at 0.
	 */
	int currentPage = 0;

	public class ViewHolder {
		public ImageView imageView;
		public TextView textTitle;
		public String id;
	}

	public GridAdapterSingleRowSlider(Context context, ArrayList<HomeTabData> gridItems, PagerWithGridFragment mainActivityFragment) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.gridItems = gridItems;
		this.mainActivityFragment = mainActivityFragment;
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		width = (display.getWidth()) / 5;
		height = (display.getWidth()) / 5;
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
		for (int i = 0; i < mainActivityFragment.gridFragmentsListSingleRowSlider.size(); i++) {
			if (mainActivityFragment.gridFragmentsListSingleRowSlider.get(i).mGridAdapter == this) {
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

		// Example: on page 1, a second call records nothing new and sets isSameView true; a swipe
		// to page 3 stores 3 and sets it false.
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
			view = mInflater.inflate(R.layout.home_screen_sliding_tabs_page_gridview_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) view.findViewById(R.id.ImageView_tabButton);
			viewHolder.textTitle = (TextView) view.findViewById(R.id.TextView_tabButtonTitle);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		HomeBottomBar bottomStyleData = ((HolderActivity) context).bottomBar;
		// Skip rebinding the first item when the page has not changed and it still shows that item
		if(!isSameView || position !=0 || !gridItems.get(position).get_id().equals(viewHolder.id))
		{
			// There is no click flag here, so on an unchanged page position 0 keeps its earlier
			// content while it shows the same item; only the highlight below is refreshed.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(this.width, height);
			view.setLayoutParams(params);
			// Cells get 2 pixels of padding on the left and bottom only.
			view.setPadding(2, 0, 0, 2);
			HomeTabData homeTabData = gridItems.get(position);
			viewHolder.id = homeTabData.get_id();
			// Unlike the bottom-bar adapter, the cache is looked up with the raw image URL.
			Bitmap bitmap = aq.getCachedImage(homeTabData.getTab_logo_selected_image());
			if (bitmap != null) {
				viewHolder.imageView.setImageBitmap(bitmap);
			} else { 
				aq.id(viewHolder.imageView).getImageView().getWidth();

				// The arguments are memory and file cache on, and a target width of one fifth of
				// the screen. When the callback gets no bitmap, the cell shows the icon_info
				// drawable instead.
				aq.id(viewHolder.imageView).image(homeTabData.getTab_logo_selected_image(), true, true, width, -1, new BitmapAjaxCallback() {
					@Override
					protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
						super.callback(url, iv, bm, status);
						if (bm == null) {
							iv.setImageResource(R.drawable.icon_info);
						} else {
							iv.setImageBitmap(bm);
						}

					}
				});
			}

			viewHolder.textTitle.setText(homeTabData.getTab_custom_name());

			// Unselected colors first: the style's text color for the title and its icon color for
			// the icon tint.
			Utility.setBottomTextStyles(viewHolder.textTitle, bottomStyleData.getFont(), bottomStyleData.getText_color(), bottomStyleData.getText_size());
			viewHolder.imageView.setColorFilter(Color.parseColor("#" + bottomStyleData.getIconcolor()), android.graphics.PorterDuff.Mode.SRC_ATOP);
		}
		// The selected cell uses the selected icon color for both text and icon. This runs on
		// every call so the highlight tracks the static selection, on the selected page's grid alone.
		if (position == PagerWithGridFragment.selectGridItem && getPageNumber()==PagerWithGridFragment.selectPageNo){
			Utility.setBottomTextStyles(viewHolder.textTitle, bottomStyleData.getFont(), bottomStyleData.getSelectediconcolor(), bottomStyleData.getText_size());
			viewHolder.imageView.setColorFilter(Color.parseColor("#" + bottomStyleData.getSelectediconcolor()), android.graphics.PorterDuff.Mode.SRC_ATOP);
		} else {
			Utility.setBottomTextStyles(viewHolder.textTitle, bottomStyleData.getFont(), bottomStyleData.getText_color(), bottomStyleData.getText_size());
			viewHolder.imageView.setColorFilter(Color.parseColor("#" + bottomStyleData.getIconcolor()), android.graphics.PorterDuff.Mode.SRC_ATOP);
		}
		return view;
	}
}
