/*
 * Shows the IDs of favorited items stored in the local database for the current menu response, and
 * opens matching search results when a row is tapped. onCreateView inflates the layout, applies
 * the theme colour and top-bar title, then calls initUI, which loads the IDs and binds them to
 * RecentListAdapter. onItemClick asks each catalog section to search for the tapped ID, collecting
 * everything into one list. A non-empty result replaces the root frame with SearchListMenuFragment
 * on the back stack; otherwise a toast appears. The adapter and the click handler share
 * mFavoritedItemIdList, so a row's position is its index in that list.
 */
package com.galnevel.sections.catalog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.CatalogSection;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;

public class FavoritesListFragment extends Fragment implements AdapterView.OnItemClickListener {
		
	private LayoutInflater		inflater;
	private ListView			listView;
	View						rootLayout;
	private ArrayList<String>	mFavoritedItemIdList;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
	    // Inflated with a null parent, so no parent supplies layout params for the root view.
	    rootLayout = LayoutInflater.from( getActivity() ).inflate( R.layout.recent_searches_list_fragment, null );
        // Color.parseColor throws IllegalArgumentException if primary_color is not a colour string
        // it accepts.
        rootLayout.setBackgroundColor( Color.parseColor(CatalogThemEntity.primary_color ));
        ((HolderActivity)getActivity()).topbarLayout.setTitle(getString( R.string.recent_search ));
        
        // Both branches replace the title set just above: category 22 shows the catalog title and
        // every other category shows the menus title.
        if(AppConstants.APP_CATEGORY != 22)
            ((HolderActivity)getActivity()).topbarLayout.setTitle(getString( R.string.menu_menus_topbar_text ));
        else
            ((HolderActivity)getActivity()).topbarLayout.setTitle(getString( R.string.catalog ));

		initUI();
		return rootLayout;
	}
	
	/**
	 * Method to initialise the UI controls
	 */
	private void initUI()
	{
		inflater = LayoutInflater.from( getActivity() );
		// Replaced on the next database call by the list getItemIDs returns.
		mFavoritedItemIdList = new ArrayList<String>();
		
		DBProvider databaseHelper = DBProvider.getDatabaseHandle(); 
		// The handle is opened before the query and closed right after, so the IDs are read once
		// per view creation and not refreshed later.
		databaseHelper.open();
		mFavoritedItemIdList = databaseHelper.getMenuTableManager().getItemIDs(Utility.menus_ApiResponse.getId()+"");
		databaseHelper.close();
		
        listView = (ListView)rootLayout.findViewById( R.id.ListView_recentSearches );
        listView.setOnItemClickListener( this );
        
        // The adapter keeps a reference to the same list the click handler indexes, so both see
        // identical positions.
        RecentListAdapter adapter = new RecentListAdapter( mFavoritedItemIdList );
        listView.setAdapter( adapter );
	}
	
	class RecentListAdapter extends BaseAdapter {
		
		public RecentListAdapter( ArrayList<String> recentSearchesList ) {
			mRecentSearchesList = recentSearchesList;
		}
		
		ArrayList<String> mRecentSearchesList;

		@Override
		public int getCount() {
			return mRecentSearchesList.size();
		}

		@Override
		public String getItem( int position ) {
			return mRecentSearchesList.get( position );
		}

		@Override
		public long getItemId( int position ) {
			return position;
		}

		@Override
		public View getView( final int position, View convertView, ViewGroup parent ) 
		{
			ViewHolder viewHolder;
			// A new row is inflated only when there is no recycled view; recycled rows reuse the
			// ViewHolder stored in their tag.
			if (convertView == null) 
			{
				viewHolder = new ViewHolder();
				convertView = inflater.inflate( R.layout.recent_searches_list_item, parent, false );
				viewHolder.TextView_name = (TextView) convertView.findViewById(R.id.itemName);
				
				convertView.setTag( viewHolder );
			} 
			else 
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The image view is looked up on every call because it is not cached in the
			// ViewHolder.
			ImageView image =(ImageView) convertView.findViewById(R.id.image);
			image.setBackgroundDrawable( Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 16, 16, getActivity().getResources().getColor( R.color.dark_blue_bg )) );
			
			//for round cornered rows implementation
            if(position == 0 ){
                // Only the outer corners are rounded: a single row rounds all four, the first row
                // rounds its first two, the last row its last two, and middle rows none. Even
                // positions use the odd colour and odd positions the even colour. With 3 rows, row
                // 0 is rounded at the first two corners in the odd colour, row 1 is square in the
                // even colour, and row 2 is rounded at the last two corners in the odd colour.
                if(getCount() ==1){
                    // first element  odd
                    convertView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 16, 16, Color.parseColor(CatalogThemEntity.list_item_color_odd)));
                }else{
                    // first element  odd
                    convertView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 0, 0, Color.parseColor(CatalogThemEntity.list_item_color_odd)));
                }
            }else if(position%2==0){
                // Position 0 is handled above, so this branch covers positions 2, 4 and so on.
                if(position==(getCount()-1)){
                    //odd last  element
                    convertView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 16, 16, Color.parseColor(CatalogThemEntity.list_item_color_odd)));
                }else{
                    // odd element
                    convertView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0, Color.parseColor(CatalogThemEntity.list_item_color_odd)));
                }
            }else if(position%2==1){
                if(position==(getCount()-1)){
                    //even last  element
                    convertView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 16, 16, Color.parseColor(CatalogThemEntity.list_item_color_even)));
                }else{
                    // even element
                    convertView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0, Color.parseColor(CatalogThemEntity.list_item_color_even)));
                }
            }
			// The row text is the raw stored ID string.
			viewHolder.TextView_name.setText( getItem( position ) );
			return convertView;
		}
		
		private class ViewHolder 
		{
			TextView	TextView_name;
		}
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, final int pos, long id )
	{
		ArrayList<Object> searchedListOfItems = new ArrayList<Object>();
		// Each section receives the list built so far and returns it, so matches from all sections
		// accumulate in one list.
		for(CatalogSection catSectionObj : Utility.menus_ApiResponse.getMenu().getListOfCatalogSections())
		{			
			searchedListOfItems = catSectionObj.search( mFavoritedItemIdList.get( pos ), searchedListOfItems );
		}
		
		if(searchedListOfItems.size() > 0 )
		{
			
			FragmentManager fm = getFragmentManager();
			SearchListMenuFragment fragment = new SearchListMenuFragment();
			fragment.searchedItemList = searchedListOfItems;
			FragmentTransaction ft = fm.beginTransaction();
			// The results replace the content of rootFrameLayout, and the back-stack entry lets
			// Back return to this list.
			ft.replace(R.id.rootFrameLayout, fragment, "SearchListMenuFragment");
			ft.addToBackStack("SearchListMenuFragment");
			ft.commit();
		}
		else 
			Toast.makeText(getActivity(), R.string.no_match_found, Toast.LENGTH_SHORT).show();
	}
	
}
