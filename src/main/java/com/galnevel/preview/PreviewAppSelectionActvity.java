/*
 * Shows the apps passed in the APPLICATIONS extra as rows of icon and name, and opens
 * PreviewFeaturesActivity for the tapped one. The list, the adapter and the click handler all read
 * the same mAppDatas, so a row's position is also its index into that list. GUEST_LOGIN only
 * decides whether the logout button shows. A confirmed logout just finishes this activity, which
 * returns to whichever screen started it.
 */
package com.galnevel.preview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galnevel.play.R;
import com.galnevel.preview.entities.AppData;

import java.util.ArrayList;

/**
 * Lists the apps found for the builder login or the guest search (APPLICATIONS); a tap opens the
 * app's features. Builders can log out here; guests (GUEST_LOGIN) just go back.
 */
public class PreviewAppSelectionActvity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Filled once in onCreate from the launching intent and not changed afterwards. The launcher
	 * must supply it, because getCount reads its size as soon as the adapter is set.
	 */
	private ArrayList<AppData> mAppDatas;
	private boolean mIsGuestLogin;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.preview_app_selection_layout );

		mAppDatas = getIntent().getParcelableArrayListExtra( "APPLICATIONS" );
		// Defaults to false, so an intent without the flag is treated as a builder login and gets
		// the logout button.
		mIsGuestLogin = getIntent().getBooleanExtra( "GUEST_LOGIN", false );

		ListView appsListView = (ListView) findViewById( R.id.appsListView );
		appsListView.setAdapter( new AppsAdapter() );
		appsListView.setOnItemClickListener( this );

		View logoutButton = findViewById( R.id.logoutButton );
		if ( mIsGuestLogin ) {
			logoutButton.setVisibility( View.GONE );
		} else {
			logoutButton.setOnClickListener( new View.OnClickListener() {

				@Override
				public void onClick( View v ) {
					new AlertDialog.Builder( PreviewAppSelectionActvity.this )
					.setTitle( R.string.warning )
					.setMessage( getString( R.string.logout_warning ) + "?" )
					.setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick( DialogInterface dialog, int which ) {
							dialog.dismiss();
							finish();
						}
					} )
					.setNegativeButton( android.R.string.cancel, null )
					.show();
				}
			} );
		}
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		Intent intent = new Intent( this, PreviewFeaturesActivity.class );
		// Hands over the single chosen AppData under the same "APPLICATIONS" key the list arrived
		// under, so here the key carries one app, not a list.
		intent.putExtra( "APPLICATIONS", mAppDatas.get( position ) );
		startActivity( intent );
	}

	private class AppsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAppDatas.size();
		}

		@Override
		public Object getItem( int position ) {
			return mAppDatas.get( position );
		}

		@Override
		public long getItemId( int position ) {
			// Rows are identified by position alone, which holds because mAppDatas is not changed
			// while the list is shown.
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			// Inflates a row only when no recycled one is offered; every row, new or reused, then
			// gets its name and icon bound again.
			if ( convertView == null ) {
				convertView = getLayoutInflater().inflate( R.layout.preview_app_selection_list_item, parent, false );
			}
			AppData appData = mAppDatas.get( position );
			( (TextView) convertView.findViewById( R.id.appNameTV ) ).setText( appData.getName() );
			ImageView appIconIV = (ImageView) convertView.findViewById( R.id.appIconIV );
			// AQuery loads the icon with memory and file caching, scaled down to 100 pixels wide,
			// and shows R.drawable.icon when it cannot be loaded.
			new AQuery( convertView ).id( appIconIV ).image( appData.getApp_icon(), true, true, 100, R.drawable.icon );
			return convertView;
		}
	}
}
