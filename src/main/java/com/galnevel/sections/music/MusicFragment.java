/*
 * Loads the tab's tracks from the local database in onCreate, groups them by album, and lists
 * whichever group mTracks points at. The album dialog swaps mTracks for another group and
 * refreshes the adapter, so the adapter, the play tap and the Buy screen all index that same
 * current list. The music bar lives in the activity's layout: this fragment shows it and seeds it
 * with tracks while its view exists, and hides it again in onDestroyView.
 */
package com.galnevel.sections.music;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.MusicDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * The tracks of one tab, all of them or one album's (chosen with the album button). A tap plays the
 * track through SLMusicPlayer, whose bar is shown while this screen is; a track with a buy link has a
 * Buy button that opens MusicBuyFragment.
 */
public class MusicFragment extends Fragment {

	View rootLayout;
	HomeTabData homeTabData;
	AQuery aq;
	LinearLayout LinearLayout_musicPlayerParent;
	/**
	 * The list currently shown; it starts as every track and is later replaced by one album's list
	 * from mAlbums.
	 */
	private ArrayList<MusicDataModel> mTracks = new ArrayList<MusicDataModel>();
	/** The tab's tracks by album, every one under the "all" key; and the album shown. */
	private HashMap<String, ArrayList<MusicDataModel>> mAlbums;
	private String mAlbum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		try {
			// Any read or parse failure leaves the empty list, which onCreateView answers with the
			// no-content dialog.
			mTracks = JSONParsingData.getInstance().setMusicDataModal(new JSONArray(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id())));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			bdPro.close();
		}
		// A copy: the parser refills the same map on its next call.
		mAlbums = new HashMap<String, ArrayList<MusicDataModel>>(JSONParsingData.getInstance().getSongsByAlbumName(mTracks, getActivity()));
		// The button, the dialog and the map key all use this same resource string, so the
		// starting album matches the map's entry holding every track.
		mAlbum = getString(R.string.all);
		aq = new AQuery(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		((HolderActivity) getActivity()).mGaTracker.sendView("MUSIC_SCREEN");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((HolderActivity) getActivity()).setSectionBackgroundImage(homeTabData.get_id());
		((HolderActivity) getActivity()).topbarLayout.SetCustomize(true, homeTabData, null);
		rootLayout = inflater.inflate(R.layout.music_list_fragment, container, false);
		final ListView listView = (ListView) rootLayout.findViewById(R.id.ListView_music);
		listView.setAdapter(new MusicAdapter());
		final Button albumButton = (Button) rootLayout.findViewById(R.id.Button_musicAlbum);
		albumButton.setText(mAlbum);
		albumButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "all" first, then the albums by name
				final ArrayList<String> albums = new ArrayList<String>(mAlbums.keySet());
				albums.remove(getString(R.string.all));
				Collections.sort(albums);
				albums.add(0, getString(R.string.all));
				new AlertDialog.Builder(getActivity()).setItems(albums.toArray(new String[albums.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mAlbum = albums.get(which);
						// mTracks now refers to the map's own list for that album, so the adapter
						// reads the new group after the notify below.
						mTracks = mAlbums.get(mAlbum);
						albumButton.setText(mAlbum);
						((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
					}
				}).show();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((HolderActivity) getActivity()).mGaTracker.sendEvent("MUSIC_SCREEN", "PLAY_MUSIC", mTracks.get(position).getTrackTitle(), 1L);
				// Hands the player the list shown now, album-filtered or not, with the tapped
				// index, so the position matches the row.
				SLMusicPlayer.getInstance(getActivity()).refreshTrackList(mTracks, position);
			}
		});
		// Looked up in the activity, not in rootLayout, because the bar belongs to the host
		// screen; it may be absent, hence the null checks here and in onDestroyView.
		LinearLayout_musicPlayerParent = (LinearLayout) getActivity().findViewById(R.id.musicBar);
		if (mTracks.size() == 0) {
			// With no tracks the bar is left as it was and only the dialog appears.
			Utility.showDialog(getActivity(), homeTabData.getTab_custom_name(), getString(R.string.no_content_found));
		} else if (LinearLayout_musicPlayerParent != null) {
			LinearLayout_musicPlayerParent.setVisibility(View.VISIBLE);
			// The bar shows this tab's first track until one is played.
			if (!SLMusicPlayer.getInstance(getActivity()).isPlaying()) {
				SLMusicPlayer.getInstance(getActivity()).setTrackList(mTracks);
			}
		}
		return rootLayout;
	}

	@Override
	public void onDestroyView() {
		// Undoes the VISIBLE set in onCreateView.
		if (LinearLayout_musicPlayerParent != null) {
			LinearLayout_musicPlayerParent.setVisibility(View.GONE);
		}
		super.onDestroyView();
	}

	/**
	 * Reads the link from mTracks at click time, so it takes the track at that position in
	 * whichever album is shown then; the position goes into the bundle too.
	 */
	private void openBuyScreen(int position) {
		Message msg = new Message();
		msg.arg1 = 2002;
		Bundle bundle = new Bundle();
		bundle.putString("PROPERTY_FRAGMENT_NAME", MusicBuyFragment.class.getName());
		bundle.putInt("POSITION", position);
		bundle.putParcelable("HOME_TAB_DATA", homeTabData);
		bundle.putString("LINK", mTracks.get(position).getBuyURL());
		msg.obj = bundle;
		((HolderActivity) getActivity()).mHandler.sendMessage(msg);
	}

	class MusicAdapter extends BaseAdapter {

		public int getCount() {
			return mTracks.size();
		}

		public MusicDataModel getItem(int position) {
			return mTracks.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.music_list_item, parent, false);
			}
			MusicDataModel track = mTracks.get(position);
			((TextView) convertView.findViewById(R.id.TextView_musicItemTitle)).setText(track.getTrackTitle());
			String artist = track.getArtistName() == null ? "" : track.getArtistName();
			// Artist "X" and album "Y" give "X - Y"; a null artist with album "Y" gives " - Y"; an
			// empty album leaves just the artist.
			if (track.getAlbumName() != null && !track.getAlbumName().equals("")) {
				artist = artist + " - " + track.getAlbumName();
			}
			((TextView) convertView.findViewById(R.id.TextView_musicItemArtist)).setText(artist);
			ImageView artwork = (ImageView) convertView.findViewById(R.id.ImageView_musicItemArtwork);
			// Artwork loads with the memory cache off and the file cache on.
			aq.id(artwork).image(track.getArtworkUrl(), false, true);
			Button buy = (Button) convertView.findViewById(R.id.Button_musicItemBuy);
			// Both branches set visibility because rows are recycled: a reused row from a track
			// with a link would otherwise keep its Buy button. The listener is replaced on each
			// bind so it captures this row's position.
			if (track.getBuyURL() == null || track.getBuyURL().equals("")) {
				buy.setVisibility(View.GONE);
			} else {
				buy.setVisibility(View.VISIBLE);
				buy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openBuyScreen(position);
					}
				});
			}
			return convertView;
		}
	}
}
