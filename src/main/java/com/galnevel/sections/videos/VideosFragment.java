/*
 * Reads the tab's stored JSON from the local database in onCreate into video models kept in
 * mVideos, which the adapter shows as rows. A tap either sends the chosen video to the host's
 * handler to open the details screen or, when the app-wide interstitial setting is off, opens the
 * video's URL directly through openVideoPlayer. That method is static and uses the host's static
 * context, so it needs no fragment instance.
 */
package com.galnevel.sections.videos;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.VideoDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.Utility;
import com.galnevel.utilities.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The videos of one tab as a list of thumbnails, titles and meta text. A tap opens
 * VideoDetailsFragment when the app shows videos through an interstitial, else plays the video.
 */
public class VideosFragment extends Fragment {

	View rootLayout;
	HomeTabData homeTabData;
	AQuery aq;
	/**
	 * Starts empty so a failed parse still gives a working, empty list.
	 */
	private ArrayList<VideoDataModel> mVideos = new ArrayList<VideoDataModel>();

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
			// Any failure reading or parsing the stored text is caught and leaves mVideos empty.
			mVideos = JSONParsingData.getInstance().setVideoData(new JSONArray(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id())));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			bdPro.close();
		}
		aq = new AQuery(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		((HolderActivity) getActivity()).mGaTracker.sendView("VIDEO_SCREEN");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((HolderActivity) getActivity()).setSectionBackgroundImage(homeTabData.get_id());
		((HolderActivity) getActivity()).topbarLayout.SetCustomize(true, homeTabData, null);
		rootLayout = inflater.inflate(R.layout.videos_list_fragment, container, false);
		ListView listView = (ListView) rootLayout.findViewById(R.id.ListView_videos);
		listView.setAdapter(new VideosAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The setting is checked on each tap, so a change applies from the next tap.
				if (AppConstants.sIsVideoInterstitial) {
					Message msg = new Message();
					// The host handler's navigation code, as in the promotions list. The bundle
					// names the fragment class to open, with the tab and the video.
					msg.arg1 = 2002;
					Bundle bundle = new Bundle();
					bundle.putString("PROPERTY_FRAGMENT_NAME", VideoDetailsFragment.class.getName());
					bundle.putParcelable("HOME_TAB_DATA", homeTabData);
					bundle.putParcelable("DATA_BUNDLE_VIDEO_DETAILS", mVideos.get(position));
					msg.obj = bundle;
					((HolderActivity) getActivity()).mHandler.sendMessage(msg);
				} else {
					openVideoPlayer(mVideos.get(position));
				}
			}
		});
		// An empty list also gets a dialog titled with the tab name.
		if (mVideos.size() == 0) {
			Utility.showDialog(getActivity(), homeTabData.getTab_custom_name(), getString(R.string.no_content_found));
		}
		return rootLayout;
	}

	/**
	 * Opens the video's URL in whatever app plays it (browser or video app), started from the
	 * running HolderActivity.
	 */
	public static void openVideoPlayer(VideoDataModel video) {
		// Returns quietly when no host is running or the video has no URL.
		if (HolderActivity.sContext == null || video.getVideoURL() == null)
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video.getVideoURL()));
		try {
			// ActivityNotFoundException means no installed app handles the URL, so the user gets a
			// toast instead of a crash.
			HolderActivity.sContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(HolderActivity.sContext, R.string.media_no_video_player, Toast.LENGTH_SHORT).show();
		}
	}

	class VideosAdapter extends BaseAdapter {

		public int getCount() {
			return mVideos.size();
		}

		public VideoDataModel getItem(int position) {
			return mVideos.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.video_list_item, parent, false);
			}
			VideoDataModel video = mVideos.get(position);
			((TextView) convertView.findViewById(R.id.TextView_videoItemTitle)).setText(video.getVideoTitle());
			((TextView) convertView.findViewById(R.id.TextView_videoItemMeta)).setText(video.getVideoMeta());
			ImageView thumb = (ImageView) convertView.findViewById(R.id.ImageView_videoItemThumb);
			// Called for every row, even one without a thumbnail URL; unlike promotions, the image
			// view is never hidden.
			aq.id(thumb).image(video.getVideoThumbURL(), false, true);
			return convertView;
		}
	}
}
