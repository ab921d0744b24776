/*
 * Builds a multi-select list of tag filters gathered from every catalog section, then searches
 * items by the checked tags when Done is pressed. initUI reads tag values into a map, sorts them
 * case-insensitively, appends them to filterOptionsArr and creates a matching list of false flags
 * in mCheckBoxStateList. Tapping a row flips its flag, and Clear resets all flags. Done joins the
 * per-tag search results. When AppConstants.sIsAndFilter is set and more than one box is checked,
 * it keeps only Item objects carrying every checked tag. A non-empty result pops the back stack
 * and shows SearchListMenuFragment; an empty result shows a toast.
 */
package com.galnevel.sections.catalog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.entities.menu.CatalogSection;
import com.galnevel.entities.menu.Item;
import com.galnevel.play.R;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class FilterFragment extends Fragment implements View.OnClickListener
{
	FilterListAdapter adapter;
	ListView filterListView;
	View rootLayout;
	/**
	 * Holds one checked flag per entry of filterOptionsArr, at the same index; it is created only
	 * after the options are filled.
	 */
	private ArrayList<Boolean> mCheckBoxStateList = null;
	View clearButton, doneButton;	
	
	ArrayList<String> filterOptionsArr = new ArrayList<String>();
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		rootLayout = LayoutInflater.from( getActivity() ).inflate( R.layout.filter_fragment_new, null );
		rootLayout.setBackgroundColor( Color.parseColor( CatalogThemEntity.primary_color ) );
		initUI();
		return rootLayout;
	}
	
	
	private void initUI()
	{
		clearButton = rootLayout.findViewById( R.id.clearButton );
		doneButton = rootLayout.findViewById( R.id.doneButton );
		TextView textTitle;
		textTitle = (TextView)clearButton.findViewById( R.id.textTitle );
		ImageView arrow = (ImageView)clearButton.findViewById( R.id.arrow );
		// The arrow is hidden only on the Clear button; the Done button keeps its arrow.
		arrow.setVisibility( View.GONE );
		textTitle.setText( getString( R.string.clear_with_caps ) );
		clearButton.setBackgroundDrawable( Utility.getGradientDrawableWithSpecificCornerRound( 16, 16, 16, 16, Color.parseColor( CatalogThemEntity.secondary_button_color ) ) );
		
		textTitle = (TextView)doneButton.findViewById( R.id.textTitle );
		textTitle.setText( getString( R.string.done_caps ) );
		doneButton.setBackgroundDrawable( Utility.getGradientDrawableWithSpecificCornerRound( 16, 16, 16, 16, Color.parseColor( CatalogThemEntity.primary_button_color ) ) );
		
		clearButton.setOnClickListener( this );
		doneButton.setOnClickListener( this );

		HashMap<String, String> primaryTagMap = new HashMap<String, String>();
		// Each section gets the map and returns it. Only the values are used later, so entries
		// sharing a key collapse into one option.
		for(CatalogSection catObj : Utility.menus_ApiResponse.getMenu().getListOfCatalogSections())
			primaryTagMap = catObj.getFilter(primaryTagMap);
		
		ArrayList<String> tmpPrimaryTagList = new ArrayList<String>();
		Iterator<Entry<String, String>> primaryTagMapIterator = primaryTagMap.entrySet().iterator();
		
		while( primaryTagMapIterator.hasNext() )
		{
			Map.Entry pairs = (Map.Entry)primaryTagMapIterator.next();
			tmpPrimaryTagList.add( ((String)pairs.getValue()) );	
			// Removing through the iterator empties the map without a
			// ConcurrentModificationException.
			primaryTagMapIterator.remove();
		}
		
		// Sorts in place and returns the same list, ignoring case: "beta", "Alpha", "gamma"
		// becomes "Alpha", "beta", "gamma".
		tmpPrimaryTagList = alphaNumericSort( tmpPrimaryTagList );
		filterOptionsArr.addAll( tmpPrimaryTagList );
		// Must run after addAll so that the number of flags equals the number of options; its
		// return value is not used.
		getItemsFilterList();
		
		filterListView = (ListView)rootLayout.findViewById( R.id.filterListView );
		// The checked state that Done reads comes from mCheckBoxStateList, which row clicks
		// update, not from the ListView's own checked items.
		filterListView.setChoiceMode( ListView.CHOICE_MODE_MULTIPLE );
		adapter = new FilterListAdapter( getActivity(), filterOptionsArr );
		filterListView.setAdapter( adapter );
	}
	
	
	private ArrayList<String> alphaNumericSort( ArrayList<String> listToBeSorted )
	{
		Collections.sort( listToBeSorted, new Comparator<String>() {
			  @Override
			    public int compare( String c1, String c2 )
			    {
			    	return String.CASE_INSENSITIVE_ORDER.compare(c1, c2);
			    }
		    
		});
		return listToBeSorted;
	}
	
	
	private ArrayList<String> getItemsFilterList()
	{
		ArrayList<String> tmpList = filterOptionsArr;
		mCheckBoxStateList = new ArrayList<Boolean>();
		
		for( int i = 0; i < tmpList.size(); i++ )
			mCheckBoxStateList.add( false );
		
		return tmpList;
	}


	@Override
	public void onClick( View v )
	{
		switch ( v.getId() )
		{
		case R.id.clearButton:
			// Every flag is reset, and notifyDataSetChanged makes getView redraw each visible
			// checkbox unchecked.
			int size = mCheckBoxStateList.size();
			for( int i = 0; i < size; i++ )
				mCheckBoxStateList.set( i, false );
			adapter.notifyDataSetChanged();
		break;
		
		case R.id.doneButton:
			// Keys 0 to n-1 are inserted in order, so keyAt(i) equals i and maps straight back
			// into filterOptionsArr.
			SparseBooleanArray selectedCheckBoxArray = new SparseBooleanArray();
			
			int arraySize = mCheckBoxStateList.size();
			for( int j = 0; j < arraySize; j++ )
				selectedCheckBoxArray.put( j, mCheckBoxStateList.get( j ) );
			
			
			boolean result = false;
			int count = 0;
			ArrayList<Object> searchedListOfItems = null;
			
			if( selectedCheckBoxArray != null )
			{
				// count is the number of checked boxes, which decides between the AND and plain
				// paths below.
				for( int i = 0; i < selectedCheckBoxArray.size(); i++ )
				{
					if( selectedCheckBoxArray.valueAt( i ) )
						count++;
				}
				// no matter which order the filters are selected just call in the same order and get items from each
				for( int i = 0; i < selectedCheckBoxArray.size(); i++ )
				{
					// Each checked tag's search adds to the same list. The list stays null if no
					// box is checked or every checked tag is an empty string.
					if( selectedCheckBoxArray.valueAt( i ) )
						searchedListOfItems = search( filterOptionsArr.get( selectedCheckBoxArray.keyAt( i ) ), searchedListOfItems );
				}
				
				if( AppConstants.sIsAndFilter )
				{
					ArrayList<Object> tmpSearchedListOfItems = new ArrayList<Object>();
					boolean isAdd = false;
					// With only one checked box, the search result already matches every selected
					// tag, so no filtering is needed.
					if( count > 1 )
					{
						// keep only the items that match every selected filter
						for( int i = 0; i < searchedListOfItems.size(); i++ )
						{
							isAdd = false;
							for( int j = 0; j < selectedCheckBoxArray.size(); j++ )
							{
								if( selectedCheckBoxArray.valueAt( j ) )
								{
									// An entry that is not an Item never sets isAdd, so it is
									// dropped from the AND result.
									if( searchedListOfItems.get( i ) instanceof Item )
									{
										result = ((Item)searchedListOfItems.get( i )).searchTag( filterOptionsArr.get( selectedCheckBoxArray.keyAt( j ) ) );
										if( result )
										{
											isAdd = true;
										}
										else
										{
											isAdd = false;
											// Stops at the first checked tag the item lacks. With
											// "Vegan" and "Spicy" checked, an item tagged only
											// "Vegan" is set true and then false, and is excluded.
											break;
										}
									}
								}
							}
							if( isAdd )
							{
								// An item found through several tags appears once, compared with
								// equals through contains.
								if( !tmpSearchedListOfItems.contains( searchedListOfItems.get( i ) ) )
								tmpSearchedListOfItems.add( searchedListOfItems.get( i ) );
							}
						}
						searchedListOfItems = tmpSearchedListOfItems;
					}
					else
					{
						// With nothing checked, the null list becomes an empty one, which leads to
						// the no-match toast.
						if( count == 0 )
							searchedListOfItems = new ArrayList<Object>();
					}
				}
			}
			
			if( searchedListOfItems != null )
			{
				if( searchedListOfItems.size() > 0 )
				{
					FragmentManager fm = getFragmentManager();
					// The top back-stack entry is popped before the results fragment is pushed
					// with its own entry.
					fm.popBackStack();
					SearchListMenuFragment fragment = new SearchListMenuFragment();
					fragment.searchedItemList = searchedListOfItems;
					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.rootFrameLayout, fragment, "SearchListMenuFragment");
					ft.addToBackStack("SearchListMenuFragment");
					ft.commit();
				}
				else
					Toast.makeText(getActivity(), R.string.no_match_found, Toast.LENGTH_SHORT).show();
			}
			else
				Toast.makeText(getActivity(), R.string.no_match_found, Toast.LENGTH_SHORT).show();
		break;

		default:
		break;
		}
	}
	
	
	/**
	 * Adds the items of all catalog sections tagged with the given string.
	 * @param currQueryStr tag to search for
	 * @param searchedListOfItems list to add to, may be null
	 * @return list of found items
	 */
	private ArrayList<Object> search( String currQueryStr, ArrayList<Object> searchedListOfItems )
	{
        // An empty tag is skipped and the list is returned unchanged, which may still be null.
        if ( currQueryStr.length() != 0 )
        {
        	// Created on first use, so callers can start from null and chain calls.
        	if( searchedListOfItems == null )
        		searchedListOfItems = new ArrayList<Object>();
      
            System.out.println( "Query : " + currQueryStr );
            for( CatalogSection catSectionObj : Utility.menus_ApiResponse.getMenu().getListOfCatalogSections() )
            {
            	// Each section returns the accumulated list, which collects matches across all
            	// sections.
            	searchedListOfItems = catSectionObj.searchTag( currQueryStr, searchedListOfItems );
            }
        }

        return searchedListOfItems;
    }
	
	
	/**
	 * Holds a reference to filterOptionsArr, so row positions index both the options and
	 * mCheckBoxStateList.
	 */
	class FilterListAdapter extends BaseAdapter
	{
		Context context;
		ArrayList<String> list;
		
		
		public FilterListAdapter( Context context, ArrayList<String> list )
		{
			this.context = context;
			this.list = list;
		}

		@Override
		public View getView( final int position, View convertView, ViewGroup parent ) 
		{
			final ViewHolder viewHolder; 
			if ( convertView == null ) 
			{
				LayoutInflater inflater = LayoutInflater.from( getActivity() );
				convertView = inflater.inflate( R.layout.filter_list, null );
				viewHolder = new ViewHolder();
				viewHolder.CheckBox_deliveryAddressListItem = (CheckBox)convertView.findViewById( R.id.CheckBox_deliveryAddressListItem );
				viewHolder.TextView_deliveryAddressListItem = (TextView)convertView.findViewById( R.id.TextView_deliveryAddressListItem );
				// The checkbox is disabled and not clickable so that taps reach the row listener,
				// which keeps the flag and the checkbox together.
				viewHolder.CheckBox_deliveryAddressListItem.setEnabled( false );
				viewHolder.CheckBox_deliveryAddressListItem.setClickable( false );
				convertView.setTag( viewHolder );
			}
			else 
			{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			viewHolder.TextView_deliveryAddressListItem.setTextColor( Color.parseColor(CatalogThemEntity.primary_button_color) );
			viewHolder.TextView_deliveryAddressListItem.setText( ""+getItem( position ) );
	   
			// A new listener is set on each bind and captures the current position, so a recycled
			// row toggles the flag of the item it now shows.
			convertView.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					// The tag holds the ViewHolder attached when the row was inflated.
					ViewHolder tmpViewHoldert = (ViewHolder)v.getTag();
					
					if( mCheckBoxStateList.get( position ) )
					{
						mCheckBoxStateList.set( position, false );
						tmpViewHoldert.CheckBox_deliveryAddressListItem.setChecked( false );
					}
					else
					{
						tmpViewHoldert.CheckBox_deliveryAddressListItem.setChecked( true );
						mCheckBoxStateList.set( position, true );
					}
				}
			});
			
			
			// Resets the checkbox from the flag, since a recycled row still carries the checked
			// state of its previous item.
			if( mCheckBoxStateList.get( position ) )
				viewHolder.CheckBox_deliveryAddressListItem.setChecked( true );
			else
				viewHolder.CheckBox_deliveryAddressListItem.setChecked( false );
			
			return convertView;
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public String getItem( int position )
		{
			return list.get( position );
		}

		@Override
		public long getItemId( int position )
		{
			return position;
		}
		
		private class ViewHolder 
		{
			CheckBox CheckBox_deliveryAddressListItem;
			TextView TextView_deliveryAddressListItem;
		}
	}

}
