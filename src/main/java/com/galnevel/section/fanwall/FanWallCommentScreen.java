/*
 * Builds a list whose non-selectable header shows one fan-wall post and whose rows show that
 * post's comments, plus an add-comment button. initUi fills the header, swaps in the post's
 * comments and registers this view with HolderActivity as the back-press target. SetData then
 * reports through the listener given to setViewListenor by calling setData(0, null). The view's
 * context must be a HolderActivity, and initUi must run before the add button is tapped, since
 * onClick reads mPost.
 */
package com.galnevel.section.fanwall;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galnevel.datamodel.entities.CommentDataModel;
import com.galnevel.datamodel.entities.FanPostDataModel;
import com.galnevel.datamodel.entities.ISetData;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.social.SocialManager;

import java.util.ArrayList;

/**
 * One post with its comments, and a button to add a comment. While it shows, the holder's back
 * press comes here (SetData) and goes back to the wall.
 */
public class FanWallCommentScreen extends LinearLayout implements ISetData, View.OnClickListener {

	IsetData isetdata;
	Context _context;
	View rootLayout;
	AQuery aq;
	public ImageView ImageView_postedImage;
	ImageView mUserImage;
	TextView mUserName, mTime, mPostText, mCounts, mNoCommentsText;
	FanPostDataModel mPost;
	/**
	 * Starts empty so the adapter can be set in initView before any post is shown; initUi replaces
	 * it.
	 */
	ArrayList<CommentDataModel> mComments = new ArrayList<CommentDataModel>();
	CommentsAdapter mAdapter;

	public FanWallCommentScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FanWallCommentScreen(Context context) {
		super(context);
		initView(context);
	}

	public void setViewListenor(IsetData isetdata) {
		this.isetdata = isetdata;
	}

	private void initView(Context context) {
		_context = context;
		aq = new AQuery(context);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's views directly inside this
		// LinearLayout.
		rootLayout = mInflater.inflate(R.layout.fanwall_comment_screen, this);
		ListView commentsList = (ListView) rootLayout.findViewById(R.id.fanwallCommentsList);
		View header = mInflater.inflate(R.layout.fanwall_comment_header, commentsList, false);
		mUserImage = (ImageView) header.findViewById(R.id.fanwallCommentPostUserImage);
		mUserName = (TextView) header.findViewById(R.id.fanwallCommentPostUserName);
		mTime = (TextView) header.findViewById(R.id.fanwallCommentPostTime);
		mPostText = (TextView) header.findViewById(R.id.fanwallCommentPostText);
		ImageView_postedImage = (ImageView) header.findViewById(R.id.ImageView_postedImage);
		mCounts = (TextView) header.findViewById(R.id.fanwallCommentPostCounts);
		mNoCommentsText = (TextView) header.findViewById(R.id.fanwallNoCommentsText);
		// The header is added before setAdapter, which older Android versions require. Passing
		// false makes it not selectable.
		commentsList.addHeaderView(header, null, false);
		mAdapter = new CommentsAdapter();
		commentsList.setAdapter(mAdapter);
		rootLayout.findViewById(R.id.fanwallAddCommentButton).setOnClickListener(this);
	}

	/** Shows the post and its comments and takes over the back press. */
	public void initUi(FanPostDataModel post) {
		mPost = post;
		// Photo, name and relative time all come from FanWallScreen's static helpers, the same
		// ones each comment row uses, so the post and its comments are formatted alike.
		FanWallScreen.setFanPhoto(aq, mUserImage, post.getFanDataModel());
		mUserName.setText(FanWallScreen.getFanName(post.getFanDataModel()));
		mTime.setText(FanWallScreen.getTimeAgo(_context, post.getCreated()));
		mPostText.setText(post.getPost() == null ? "" : post.getPost());
		// Only an image value starting with "http" is loaded. Null, empty or any other value hides
		// the image view, so it takes no space.
		if (post.getImg() != null && post.getImg().startsWith("http")) {
			ImageView_postedImage.setVisibility(View.VISIBLE);
			// A target width of 0 loads the image without scaling it down;
			// R.drawable.no_image_logo shows if loading fails.
			aq.id(ImageView_postedImage).image(post.getImg(), true, true, 0, R.drawable.no_image_logo);
		} else {
			ImageView_postedImage.setVisibility(View.GONE);
		}
		// Each count fills its own format string, and the two are joined by three spaces on one
		// line.
		mCounts.setText(_context.getString(R.string.fanwall_likes, post.getLikeCount()) + "   "
				+ _context.getString(R.string.fanwall_comments, post.getCommentCount()));
		// A post without comments gets a new empty list, so the adapter and the isEmpty check
		// never see null.
		mComments = post.getCommentDataModel() == null ? new ArrayList<CommentDataModel>()
				: post.getCommentDataModel();
		mNoCommentsText.setVisibility(mComments.isEmpty() ? View.VISIBLE : View.GONE);
		// Must follow the mComments reassignment, because the adapter reads the field on each
		// call.
		mAdapter.notifyDataSetChanged();
		((HolderActivity) _context).setiSetData(this);
	}

	/** Back press: return to the wall. */
	@Override
	public void SetData() {
		// Without a listener, a back press here does nothing.
		if (isetdata != null)
			isetdata.setData(0, null);
	}

	@Override
	public void onClick(View v) {
		// The comment dialog replaces the fan wall, so back must pop it rather than come here.
		if (SocialManager.getInstance().isUserLoggedIn(_context))
			((HolderActivity) _context).setiSetData(null);
		SocialManager.getInstance().addNewComment((Activity) _context, "" + mPost.getId(), "Post", 12);
	}

	class CommentsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mComments.size();
		}

		@Override
		public CommentDataModel getItem(int position) {
			return mComments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field is set again for each position, not only when a
			// row is inflated.
			if (convertView == null)
				convertView = LayoutInflater.from(_context).inflate(R.layout.fanwall_comment_list_item, parent, false);
			CommentDataModel comment = getItem(position);
			FanWallScreen.setFanPhoto(aq, (ImageView) convertView.findViewById(R.id.fanwallCommentUserImage),
					comment.getFanDataModel());
			((TextView) convertView.findViewById(R.id.fanwallCommentUserName)).setText(
					FanWallScreen.getFanName(comment.getFanDataModel()));
			((TextView) convertView.findViewById(R.id.fanwallCommentTime)).setText(
					FanWallScreen.getTimeAgo(_context, comment.getCreated()));
			((TextView) convertView.findViewById(R.id.fanwallCommentText)).setText(
					comment.getComment() == null ? "" : comment.getComment());
			return convertView;
		}
	}
}
