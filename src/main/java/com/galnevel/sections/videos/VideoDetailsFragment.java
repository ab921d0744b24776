/*
 * Shows the details of one video under the current home tab: its title, description and thumbnail,
 * a play button and a share action. onCreate takes the video and tab data from the fragment
 * arguments and creates the image loader. onCreateView inflates the layout and calls initUI to
 * bind everything. onStart then logs an analytics event named after the video title. Both click
 * paths depend on the video passed in the arguments.
 */
package com.galnevel.sections.videos;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.VideoDataModel;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.social.SocialManager;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

public class VideoDetailsFragment extends Fragment {

	VideoDataModel video;
	HomeTabData homeTabData;
	View rootLayout;
	AQuery aq; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if(null != bundle){
			video = bundle.getParcelable("DATA_BUNDLE_VIDEO_DETAILS");
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}

		// AQuery is bound to the activity so initUI can check its cache and load images
		// asynchronously into views.
		aq = new AQuery(getActivity());

	}

	@Override
	public void onStart() {
		super.onStart();
		((HolderActivity)getActivity()).mGaTracker.sendEvent("VIDEO_SCREEN", "VIDEO_ITEM", video.getVideoTitle(), 1L);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		((HolderActivity)getActivity()).setSectionBackgroundImage(homeTabData.get_id());
		rootLayout = getLayoutInflater(savedInstanceState).inflate(R.layout.video_details_fragment, null, false);
		((HolderActivity)getActivity()).topbarLayout.setTitle(homeTabData.getTab_custom_name());
		initUI();

		return rootLayout;
	}

	private void initUI() {

		LinearLayout videos_share_layout = (LinearLayout)rootLayout.findViewById(R.id.videos_share_layout);
		// Gives the share bar a black gradient background built from the shared utility.
		videos_share_layout.setBackgroundDrawable(Utility.getLightGradientDrawableWithStateList(0, GradientDrawable.Orientation.TOP_BOTTOM, getResources().getColor(R.color.black),true,1));
		
		TextView title = (TextView)rootLayout.findViewById(R.id.video_detail_title);
		title.setText(video.getVideoTitle());
		
		TextView desc = (TextView)rootLayout.findViewById(R.id.video_discription);
		desc.setText(video.getVideoMeta());


		ImageView video_thumb_image = (ImageView) rootLayout.findViewById(R.id.video_thumb_image);
		// A bitmap already in the loader's cache is shown straight away. Otherwise the image is
		// fetched asynchronously.
		Bitmap bitmap = aq.getCachedImage(video.getVideoThumbURL());
		if(bitmap!=null )
		{
			video_thumb_image.setImageBitmap(bitmap);
		}
		else{
			@SuppressWarnings("deprecation")
			int reqWidth = aq.id(video_thumb_image).getImageView().getWidth();
			
			aq.id(video_thumb_image).image(video.getVideoThumbURL(),false,true,reqWidth,-1,null,0,Float.MAX_VALUE);			
		}

		ImageView video_play_restrict = (ImageView)rootLayout.findViewById(R.id.video_play_restrict);;
		// The play button only gets a click listener when the device is online. When offline it
		// shows the restricted image and does nothing when tapped.
		if(Utility.isOnline(getActivity())){
			video_play_restrict.setImageResource(R.drawable.play_youtube);
			video_play_restrict.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onVideoPlayButtonClicked();
				}
			});
		}else{
			video_play_restrict.setImageResource(R.drawable.restrict_youtube);
		}

		videos_share_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onVideoShareButtonClicked();
			}
		});

	}





	public void onVideoShareButtonClicked()
	{
		String message;
		String subject = "Video shared from "+AppConstants.APP_NAME+" app";
		// The message is built as HTML so that the <br/> tags become line breaks. For a title
		// "Intro" it turns into "Find the latest video 'Intro'", then the video URL, then the
		// description, each on its own line.
		message = "Find the latest video '"+video.getVideoTitle()+"'<br/>"+video.getVideoURL()+"<br/>"+video.getVideoMeta();
		// Html.fromHtml(...).toString() removes the markup, so the share target receives plain
		// text.
		SocialManager.getInstance().shareContent(getActivity(), null, subject, Html.fromHtml(message).toString(), false);
	}

	public void onVideoPlayButtonClicked()
	{
		// Playback is handed to VideosFragment's static helper, so this fragment plays nothing
		// itself.
		VideosFragment.openVideoPlayer(video);
	}
}
