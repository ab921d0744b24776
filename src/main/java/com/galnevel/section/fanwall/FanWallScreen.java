/*
 * Lists fan posts in a ListView through PostsAdapter, which binds each row's author, age, text,
 * optional photo, like state and counts from its post. Row taps and like results go to the
 * IsetData listener given to setViewListenor, and taps do nothing until it is set. A like tap
 * needs a logged-in user and then starts at most one LikeUnlikeAsyncTask at a time, which flips
 * the post's current like state. The static helpers hold no state and only format or load one
 * value each.
 */
package com.galnevel.section.fanwall;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galnevel.datamodel.entities.FanDataModel;
import com.galnevel.datamodel.entities.FanPostDataModel;
import com.galnevel.play.R;
import com.galnevel.social.LikeUnlikeAsyncTask;
import com.galnevel.social.SocialManager;
import com.galnevel.timeago.TimeAgo;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The wall: each post with its author, how long ago it was made, its text and photo, its likes
 * (with a like/unlike button) and its comment count. Tapping a post opens its comments.
 */
public class FanWallScreen extends LinearLayout {

	/**
	 * Null until setViewListenor; the like task receives whatever value it holds at tap time.
	 */
	IsetData isetdata;
	Context _context;
	View rootLayout;
	ListView mPostsList;
	AQuery aq;
	/**
	 * SetData replaces this with the caller's list; a null list shows as empty.
	 */
	ArrayList<FanPostDataModel> mPosts = new ArrayList<FanPostDataModel>();
	PostsAdapter mAdapter;

	public FanWallScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUi(context);
	}

	public FanWallScreen(Context context) {
		super(context);
		initUi(context);
	}

	public void setViewListenor(IsetData isetdata) {
		this.isetdata = isetdata;
	}

	private void initUi(Context context) {
		_context = context;
		aq = new AQuery(context);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootLayout = mInflater.inflate(R.layout.fanwall_wall_screen, this);
		mPostsList = (ListView) rootLayout.findViewById(R.id.fanwallPostsList);
		mPostsList.setEmptyView(rootLayout.findViewById(R.id.fanwallNoPostsText));
		mAdapter = new PostsAdapter();
		mPostsList.setAdapter(mAdapter);
		mPostsList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mPosts directly, the same order the adapter's getItem uses.
				if (isetdata != null)
					isetdata.setData(position, mPosts.get(position));
			}
		});
	}

	/** Shows the given posts, in the order the server sent them. */
	public void SetData(ArrayList<FanPostDataModel> posts) {
		mPosts = posts;
		mAdapter.notifyDataSetChanged();
	}

	/** Likes the post, or unlikes it when already liked; the wall is reloaded when the server has it. */
	private void likeUnlike(FanPostDataModel post) {
		// When no user is logged in, the login screen opens and no request is sent; _context is
		// cast to Activity here and below.
		if (!SocialManager.getInstance().isUserLoggedIn(_context)) {
			SocialManager.getInstance().openLoginFragment((Activity) _context, null);
		} else if (!LikeUnlikeAsyncTask.isLikeUnlikeAsyncTaskRunning) {
			String fanid = StorageManager.getInstance().getSharedPrefs(_context)
					.getString("PREFS_FAN_ID", "0");
			LikeUnlikeAsyncTask likeUnlikeAsync = new LikeUnlikeAsyncTask((Activity) _context, "Post",
					"" + post.getId(), fanid, post.getIsLikeByMe() == 1 ? 0 : 1);
			// The task reports to the same listener that row taps use.
			likeUnlikeAsync.setViewListenor(isetdata);
			likeUnlikeAsync.executeOnExecutor(Utility.threadPoolExecutor);
		}
	}

	/** "5 minutes ago" for a server time ("yyyy-MM-dd HH:mm:ss", GMT); "" when it can't be read. */
	static String getTimeAgo(Context ctx, String created) {
		Date date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			// Server times are read as GMT, and Locale.US keeps the digits parseable whatever the
			// device locale.
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			date = sdf.parse(created);
		} catch (Exception e) {
			// shown without a time
		}
		// If parsing fails, date stays null and is passed to TimeAgo as it is.
		return new TimeAgo(ctx).timeAgo(date);
	}

	/** The fan's first and last name, leaving out what the server sent as null. */
	static String getFanName(FanDataModel fan) {
		if (fan == null)
			return "";
		String name = "";
		// The text "null" in any case counts as missing, like a real null; a null first name with
		// last name "X" gives " X", which trim turns into "X", and both missing give "".
		if (fan.getFirstName() != null && !fan.getFirstName().equalsIgnoreCase("null"))
			name = fan.getFirstName();
		if (fan.getLastName() != null && !fan.getLastName().equalsIgnoreCase("null"))
			name += " " + fan.getLastName();
		return name.trim();
	}

	static void setFanPhoto(AQuery aq, ImageView imageView, FanDataModel fan) {
		// Only URLs starting with "http" load, as a 100x100 square thumbnail; otherwise the
		// placeholder is set explicitly so a recycled row drops the previous author's photo.
		if (fan != null && fan.getUserPhoto() != null && fan.getUserPhoto().startsWith("http"))
			aq.id(imageView).image(Utility.getSquareImageThumbPhotoURL(fan.getUserPhoto(), 100, 100),
					true, true, 0, R.drawable.no_image_logo);
		else
			imageView.setImageResource(R.drawable.no_image_logo);
	}

	/**
	 * Holds one row's views so rebinding skips findViewById; each row keeps its own holder as its
	 * tag.
	 */
	static class ViewHolder {
		ImageView userImage, postImage;
		TextView userName, time, postText, likeCount, commentCount;
		View like;
	}

	class PostsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPosts == null ? 0 : mPosts.size();
		}

		@Override
		public FanPostDataModel getItem(int position) {
			return mPosts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(_context).inflate(R.layout.fanwall_post_list_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.userImage = (ImageView) convertView.findViewById(R.id.fanwallUserImage);
				viewHolder.userName = (TextView) convertView.findViewById(R.id.fanwallUserName);
				viewHolder.time = (TextView) convertView.findViewById(R.id.fanwallPostTime);
				viewHolder.postText = (TextView) convertView.findViewById(R.id.fanwallPostText);
				viewHolder.postImage = (ImageView) convertView.findViewById(R.id.fanwallPostImage);
				viewHolder.like = convertView.findViewById(R.id.fanwallLikeButton);
				viewHolder.likeCount = (TextView) convertView.findViewById(R.id.fanwallLikeCount);
				viewHolder.commentCount = (TextView) convertView.findViewById(R.id.fanwallCommentCount);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// final so the like listener below captures this row's post.
			final FanPostDataModel post = getItem(position);
			setFanPhoto(aq, viewHolder.userImage, post.getFanDataModel());
			viewHolder.userName.setText(getFanName(post.getFanDataModel()));
			viewHolder.time.setText(getTimeAgo(_context, post.getCreated()));
			viewHolder.postText.setText(post.getPost() == null ? "" : post.getPost());
			// Visibility is set in both branches because a recycled row may come from a post with
			// or without a photo.
			if (post.getImg() != null && post.getImg().startsWith("http")) {
				viewHolder.postImage.setVisibility(View.VISIBLE);
				aq.id(viewHolder.postImage).image(post.getImg(), true, true, 0, R.drawable.no_image_logo);
			} else {
				viewHolder.postImage.setVisibility(View.GONE);
			}
			// The selected drawable is used only when getIsLikeByMe() is exactly 1.
			viewHolder.like.setBackgroundResource(post.getIsLikeByMe() == 1
					? R.drawable.menu_comment_like_selected_button : R.drawable.menu_comment_like_button);
			// The listener is replaced on every bind, so a recycled row's button acts on the post
			// it now shows.
			viewHolder.like.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					likeUnlike(post);
				}
			});
			viewHolder.likeCount.setText(_context.getString(R.string.fanwall_likes, post.getLikeCount()));
			viewHolder.commentCount.setText(_context.getString(R.string.fanwall_comments, post.getCommentCount()));
			return convertView;
		}
	}
}
