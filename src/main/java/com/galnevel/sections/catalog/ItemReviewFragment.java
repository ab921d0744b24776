/*
 * Shows one catalog item's detail screen with its comments, ratings, sharing and a like button.
 * onCreate reads the Item from the fragment arguments, and initUI builds a swipeable photo pager
 * with dot indicators, a list header (name, average and own rating, price, like WebView) and the
 * share and comment actions. LoadCommentsDataAsyncTask fetches comments plus aggregate rating
 * data, writes the rating data into the shared item, refreshes the header and installs
 * ReviewsAdapter. Each network task shows a non-cancelable progress dialog in onPreExecute and
 * touches views only in onPostExecute. A successful rating dialog result triggers a fresh comment
 * load.
 */
package com.galnevel.sections.catalog;

import android.app.Activity;
import com.galnevel.utilities.APIs;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.datamodel.entities.IPhotoData;
import com.galnevel.entities.menu.AddOnItem;
import com.galnevel.entities.menu.AddonAttributeOptions;
import com.galnevel.entities.menu.Item;
import com.galnevel.entities.menu.OptionAttributeOptions;
import com.galnevel.entities.menu.OptionItem;
import com.galnevel.entities.menu.Photo;
import com.galnevel.entities.menu.Rating;
import com.galnevel.entities.menu.Review;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.social.LoginType;
import com.galnevel.social.SocialManager;
import com.galnevel.timeago.TimeAgo;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.HttpConnection;
import com.galnevel.utilities.PhotoViewerFragment;
import com.galnevel.utilities.RegisterOnCMS;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;
import com.galnevel.utilities.facebook.FacebookUtilities;
import com.galnevel.utilities.facebook.IFacebookCallback;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.sql.Date;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IFacebookCallback so that login state changes go to facebookLoginCallback; initUI
 * registers this instance with FacebookUtilities.
 */
public class ItemReviewFragment extends Fragment implements IFacebookCallback {

	ViewPager ViewPager_topImage;

	ListView ListView_reviewList;

	Button Button_info;

	Button Button_review;

	TextView TextView_dishName;

	TextView TextView_itemRatingLabel;

	TextView TextView_likesMsg;

	RatingBar RatingBar_ratings;

	RatingBar RatingBar_yourRatings;

	/**
	 * The item being shown. It is set once in onCreate, and later LoadCommentsDataAsyncTask,
	 * onActivityResult and SubmitUserRatingAsyncTask overwrite its own-rating and aggregate-rating
	 * values.
	 */
	Item item;

	/**
	 * Row of dot indicators under the pager. The ItemReviewTopImageAdapter constructor fills it,
	 * and onPageSelected rebuilds it on each page change.
	 */
	private LinearLayout pagerAdapterLinearLayout;

	View rootLayout;

	TextView addCommentLabel;
	EditText addCommentTextField;
	Button commentPostButton;

	ImageView commentAttachedImagePreview;
	ImageView deleteAttachedImage;
	TextView commentAttachedImageName;

	/**
	 * Passed to startActivityForResult when the rating dialog opens.
	 */
	private int RATING_DIALOG_REQUEST_CODE = 1001;

	/**
	 * Set to a new empty list at the start of every onPostExecute of the comment load, then
	 * replaced by the fetched list when that list is non-null.
	 */
	private ArrayList<Review> reviewsList;

	/**
	 * Like-plugin address built once in initUI. MyWebViewClient reloads it when the plugin
	 * redirects to its dialog page.
	 */
	String Stringurl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The item arrives under the same key that the info button and the rating dialog use.
		// After this, the host activity's top bar title is cleared; that cast needs the host to be
		// a HolderActivity, or it throws ClassCastException.
		Bundle bundle = getArguments();
		if (bundle != null) {
			this.item = (Item) bundle.getParcelable("DATA_BUNDLE_MENU_ITEM");
		}
		((HolderActivity) getActivity()).topbarLayout.setTitle("");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without attaching it to a parent; the fragment manager attaches
		// the returned view.
		rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_review_fragment_new, null, false);
		// Theme colours are hex strings from CatalogThemEntity. Color.parseColor throws
		// IllegalArgumentException if one is malformed, and the same holds for every themed view
		// below.
		rootLayout.setBackgroundColor(Color.parseColor(CatalogThemEntity.primary_color));
		setHasOptionsMenu(true);
		// initUI looks everything up through rootLayout, so rootLayout has to be assigned first.
		initUI();
		return rootLayout;
	}


	/**
	 * Wires every view on the screen. It starts the first comment load and the like-plugin page
	 * load, and attaches the info, rating, share and comment handlers.
	 */
	private void initUI() {
		// Registers this fragment for Facebook session callbacks before any like or login action
		// can fire.
		FacebookUtilities facebookUtilities = FacebookUtilities.getInstance(getActivity());
		facebookUtilities.initialize();
		facebookUtilities.setFacebookCallback(this);

		ViewPager_topImage = (ViewPager) rootLayout.findViewById(R.id.ViewPager_topImage);

		// The pager is shown only when the item has at least one photo; otherwise it is hidden.
		if (item.getListOfPhotos() != null && item.getListOfPhotos().size() > 0) {
			pagerAdapterLinearLayout = (LinearLayout) rootLayout.findViewById(R.id.pagerAdapter);
			// The dot container must be found before this line, because the adapter's constructor
			// adds the initial dots to it.
			ViewPager_topImage.setAdapter(new ItemReviewTopImageAdapter(item.getListOfPhotos()));
			// Dots and the page listener matter only for two or more photos; the adapter
			// constructor uses the same size check.
			if (item.getListOfPhotos().size() > 1) {
				pagerAdapterLinearLayout.setVisibility(View.VISIBLE);

				ViewPager_topImage.setOnPageChangeListener(new OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int arg0) {
						
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						// While the pager is scrolling, the parent is told not to intercept
						// touches, so a horizontal swipe is not taken over by the scrolling list
						// around it.
						ViewPager_topImage.getParent().requestDisallowInterceptTouchEvent(true);
					}
					/*
					 * Callback method to be invoked when a new page becomes selected.
					 */
					@Override
					public void onPageSelected(int currentPageCounter) {
						// Rebuilds every dot from scratch: the selected index gets a filled circle
						// in the selected icon colour and the others get empty circles. With three
						// photos and page 1 selected, the row becomes empty, filled, empty.
						pagerAdapterLinearLayout.removeAllViews();
						for (int i = 0; i < item.getListOfPhotos().size(); i++) {
							ImageView img1 = new ImageView(getActivity());
							// Each dot is 10dp square with a 4dp right margin, converted to pixels
							// by screen density. At density 2.0 that is 20px with an 8px margin.
							LinearLayout.LayoutParams firstImageParams = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
									getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
									.getDisplayMetrics()));
							firstImageParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
							img1.setLayoutParams(firstImageParams);

							if (currentPageCounter != i) {
								img1.setImageResource(R.drawable.empty_circle);
								// The bottom bar's colour strings are prefixed with "#" here
								// before parsing, so they are stored as bare hex digits.
								img1.setColorFilter(Color.parseColor("#" + ((HolderActivity) getActivity()).bottomBar.getIconcolor()), Mode.SRC_ATOP);
							} else {
								img1.setImageResource(R.drawable.filled_circle);
								img1.setColorFilter(Color.parseColor("#" + ((HolderActivity) getActivity()).bottomBar.getSelectediconcolor()), Mode.SRC_ATOP);
							}
							pagerAdapterLinearLayout.addView(img1);
						}
					}
				});

			}

		} else {
			ViewPager_topImage.setVisibility(View.GONE);
		}
		ListView_reviewList = (ListView) rootLayout.findViewById(R.id.ListView_reviewList);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.item_review_list_header_new, null);
		headerView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16.0f, 0.0f, 16.0f, 16.0f, Color.parseColor(CatalogThemEntity.list_item_color_even)));						
		// The header is added here and the adapter only later, in the comment load's
		// onPostExecute. On older Android versions addHeaderView must come before setAdapter.
		ListView_reviewList.addHeaderView(headerView);
		RelativeLayout _priceRL=(RelativeLayout) headerView.findViewById(R.id.priceRL);
		_priceRL.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16.0f, 16.0f, 16.0f, 16.0f, Color.parseColor(CatalogThemEntity.primary_button_color)));
		LinearLayout layout=(LinearLayout) headerView.findViewById(R.id.LinLayout);
		layout.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0.0f, 0.0f, 16.0f, 0.0f, Color.parseColor(CatalogThemEntity.tertiary_color)));		
		// Prepares the social login handles that the share, comment, rating and like actions below
		// rely on.
		SocialManager.getInstance().initFBHandle(getActivity());
		SocialManager.getInstance().initTWHandle(getActivity());
		TextView_dishName = (TextView) headerView.findViewById(R.id.TextView_dishName);
		TextView ratingtxt=(TextView) headerView.findViewById(R.id.ratingtxt);
		ratingtxt.setTextColor(Color.parseColor(CatalogThemEntity.secondary_text_color));
		TextView_dishName.setText(item.getName());
		TextView_dishName.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));

		// An item without rating data shows zero stars until the comment load supplies aggregate
		// values.
		RatingBar_ratings = (RatingBar) headerView.findViewById(R.id.RatingBar_ratings);
		if (item.getRating() != null) {
			RatingBar_ratings.setRating(item.getRating().getItemRating());
		} else {
			RatingBar_ratings.setRating(0.0f);
		}

		TextView_itemRatingLabel = (TextView) headerView.findViewById(R.id.TextView_itemRatingLabel);
		// Exactly 1 uses the singular string and any other count uses the plural one. For example,
		// 1 gives "1 " plus menus_rating, while 0 or 7 use menus_ratings. onPostExecute repeats
		// this logic after each reload.
		int ratingCount = item.getRating() != null ? item.getRating().getRatingCount() : 0;
		if(ratingCount==1){
			TextView_itemRatingLabel.setText(ratingCount+" "
					+ getResources().getString(R.string.menus_rating));
		}else{
			TextView_itemRatingLabel.setText(ratingCount+" "
					+ getResources().getString(R.string.menus_ratings));
		}
		TextView_itemRatingLabel.setTextColor(Color.parseColor(CatalogThemEntity.secondary_text_color));

		RatingBar_yourRatings = (RatingBar) headerView.findViewById(R.id.RatingBar_yourRatings);
		// Shows the user's own rating from the item. It is reapplied in onResume, after a reload
		// and after the rating dialog returns.
		RatingBar_yourRatings.setRating(item.getYourRating());
		LinearLayout likeParentLayout=(LinearLayout) headerView.findViewById(R.id.LinearLayout_yourLikesParent);
		// Tapping the own-rating row opens the rating dialog, or the login screen when no user is
		// logged in.
		likeParentLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				itemRatingPopup(RatingBar_yourRatings.getRating());
			}
		});

		// This looks up the same row as likeParentLayout again, only to give it the secondary
		// button colour.
		LinearLayout yourLikesParentLL = (LinearLayout) headerView.findViewById(R.id.LinearLayout_yourLikesParent);
		yourLikesParentLL.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0, Color
				.parseColor(CatalogThemEntity.secondary_button_color)));
		TextView TextView_price = (TextView) headerView.findViewById(R.id.TextView_price);
		TextView currency = (TextView) headerView.findViewById(R.id.currency);
		// If the price text has exactly one digit after the point, a zero is appended: "12.5"
		// becomes "12.50", while "12.25" and text without a point stay unchanged.
		String price=new StringBuilder().append(item.getPrice()).toString();
		if (price.contains("."))
		{
			String p=price.substring(price.indexOf(".")+1);
			if(p.length()==1){
				price=new StringBuilder().append(price).append("0").toString();
			}
		}
		TextView_price.setText(price);
		currency.setText(Utility.getAppCurrency(getActivity()));
		TextView_price.setTextColor(Color.parseColor(CatalogThemEntity.secondary_text_color));
		currency.setTextColor(Color.parseColor(CatalogThemEntity.secondary_text_color));

		Button_info = (Button) rootLayout.findViewById(R.id.Button_info);
		Button_info.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				
				// Switches to the info screen for the same item and carries its quantity along.
				FragmentManager fragmentManager = getFragmentManager();
				// Removes the top back-stack entry before the replace, so the info screen takes
				// that entry's place in the history instead of stacking on top of it.
				fragmentManager.popBackStack();
				ItemInfoFragment fragment = new ItemInfoFragment();
				Bundle bundle = new Bundle();
				bundle.putParcelable("DATA_BUNDLE_MENU_ITEM", item);
				bundle.putInt("count", item.getQuantity());
				// Tells ItemInfoFragment to keep the item's current state rather than reset it.
				bundle.putBoolean("IS_RESET_ON_INITIALIZE", false);
				fragment.setArguments(bundle);
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "ItemInfoFragment");
				fragmentTransaction.addToBackStack("ItemInfoFragment");
				fragmentTransaction.commit();
			}
		});

		Button_review = (Button) rootLayout.findViewById(R.id.Button_review);
		Button_review.setTextColor(getResources().getColor(R.color.catalog_bg));
		Button_review.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0.0f, 16.0f, 0.0f, 0.0f, Color
				.parseColor(CatalogThemEntity.list_item_color_even)));

		// The first comment load starts once the header views it updates in onPostExecute exist.
		new LoadCommentsDataAsyncTask().execute();
		// The WebView inside the list header hosts the Facebook like button. Its cache and history
		// are cleared so the plugin loads fresh each time the screen is built.
		WebView wv = (WebView)headerView.findViewById(R.id.View_placeHolder2);
		wv.clearCache(true);
	    wv.clearHistory();
		// The plugin needs JavaScript and may open windows, which these two settings allow.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.setVerticalScrollBarEnabled(false);
		// Returning false for every non-move action leaves taps and presses to the WebView, so the
		// like button can still be clicked.
		wv.setOnTouchListener(new OnTouchListener() {		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// swallow move events so the like button view does not scroll
				switch (event.getAction()) {
		        case MotionEvent.ACTION_MOVE:
		        
		        return true;

		    }
		    return false;
			}

		});
		// The plugin's href is the item's page address with the item id appended, URL-encoded so
		// it survives as a single query parameter.
		Stringurl="http://www.facebook.com/plugins/like.php?" + 	
				"href=" + URLEncoder.encode("http://www2.appvendor.example/items/rootLayout/"+item.getId())+
				"&layout=button_count&show_faces=false&width=750" +
				"&action=like&colorscheme=light&access_token="+
				URLEncoder.encode("read_stream");

	
		// Load order: the chrome client is set, then the page load starts, then MyWebViewClient is
		// installed to watch the plugin's later navigations.
		wv.setWebChromeClient(new WebChromeClient());
		Utility.log("Stringurl:"+Stringurl);
		wv.loadUrl(Stringurl);
		wv.setWebViewClient(new MyWebViewClient());
		wv.getSettings().setPluginState(WebSettings.PluginState.ON);
		
		LinearLayout shareLayout=(LinearLayout)rootLayout.findViewById(R.id.shareLayout);
		shareLayout.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0, Color
				.parseColor(CatalogThemEntity.secondary_button_color)));
		
		ImageView share=(ImageView)rootLayout.findViewById(R.id.share);
		// Share builds an HTML text from the item and sends it together with the first photo's
		// file when one is available.
		share.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Builds the same HTML as getItemDescription. For an option "Size" with choices
				// Small and Large followed by an option "Sauce" with Hot, options becomes
				// "Size<br/>-Small<br/>-Large<br/>Sauce<br/>-Hot".
				String options="";
				String addons="";
				String optionItemsStr="";
				String addonItemsStr="";
				if(item.getOptions().getOptionItems() != null && item.getOptions().getOptionItems().size()>0){
					for(int j=0;j<item.getOptions().getOptionItems().size();j++){
						OptionItem optionItem=item.getOptions().getOptionItems().get(j);
						if(options.equals(""))
							options=optionItem.getOptionTitle();
						else
							options=new StringBuilder().append(options).append("<br/>").append(optionItem.getOptionTitle()).toString();
						// Reset for each option, so one option's choices are never appended under
						// the next option's title.
						optionItemsStr="";
						for(int k=0;k<optionItem.getListOfOptionAttributeOptions().size();k++){
							OptionAttributeOptions attributeOptions=optionItem.getListOfOptionAttributeOptions().get(k);
							if(optionItemsStr.equals(""))
								optionItemsStr="<br/>-"+attributeOptions.getName();
							else
								optionItemsStr=new StringBuilder().append(optionItemsStr).append("<br/>").append("-").append(attributeOptions.getName()).toString();
						}
						options=new StringBuilder().append(options).append(optionItemsStr).toString();
					}
					
					
				}
				// Add-ons follow the same pattern: the title, then each attribute option on its
				// own "-" line.
				if(item.getAddOns().getListOfAddOnItem()!=null && item.getAddOns().getListOfAddOnItem().size()>0){
					for(int i=0;i<item.getAddOns().getListOfAddOnItem().size();i++){
						AddOnItem addonItem=item.getAddOns().getListOfAddOnItem().get(i);
						if(addons.equals(""))
							addons=new StringBuilder().append(addons).append(addonItem.getAddOnTitle()).toString();
						else
							addons=new StringBuilder().append(addons).append("<br/>").append(addonItem.getAddOnTitle()).toString();
						addonItemsStr="";
						for(int l=0;l<addonItem.getListOfAddonAttributeOptions().size();l++){
							AddonAttributeOptions attributeOptions=addonItem.getListOfAddonAttributeOptions().get(l);
							if(addonItemsStr.equals(""))
								addonItemsStr="<br/>-"+attributeOptions.getName();
							else
								addonItemsStr=new StringBuilder().append(addonItemsStr).append("<br/>").append("-").append(attributeOptions.getName()).toString();
						}
						addons=new StringBuilder().append(addons).append(addonItemsStr).toString();
					}
				}
				final String subject="Shared from "+AppConstants.APP_NAME+" app";
				// Always includes the name, Tags and Description lines. The Options and Addons
				// lines appear only when the built strings are non-empty.
				final String content=new StringBuilder().append(item.getName()).append("<br/>Tags: ").append(item.getTags()).append("<br/>Description: ").append(item.getDescription())
				.append(!options.equals("")?"<br/>Options: "+options:"").append(!addons.equals("")?"<br/>Addons: "+addons:"").toString();
				final AQuery aq = new AQuery(getActivity());
				// Only the first photo's large image is shared; an item with no photos is shared
				// as text alone.
				if (item.getListOfPhotos() != null && item.getListOfPhotos().size() > 0) {
					String imageUrl=item.getListOfPhotos().get(0).getLargeImage();
					Display display = getActivity().getWindowManager().getDefaultDisplay();
					int width = display.getWidth();
					// If AQuery already holds the image in its file cache, that file is shared at
					// once without a download.
					File srcFile = aq.getCachedFile(imageUrl);
					if (srcFile != null && srcFile.exists()) {
						SocialManager.getInstance().shareContent(getActivity(), srcFile, subject, content, false);
					} else{
						// The download uses the file cache (fourth argument true) and the screen
						// width as its target width. The file cache is what lets getCachedFile
						// find the image inside the callback.
						aq.image(imageUrl, false, true, width, R.drawable.noimage, new BitmapAjaxCallback(){
							 protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status){
				                   
									File srcFile = aq.getCachedFile(url);
									SocialManager.getInstance().shareContent(getActivity(), srcFile, subject, content, false);
								 }

						});
						
					}
				} else {
					SocialManager.getInstance().shareContent(getActivity(), null, subject, content, false);
				}
			}
			});
		
		ImageView comment=(ImageView)rootLayout.findViewById(R.id.comment);
		comment.setOnClickListener(new OnClickListener() {		
		    @Override
		    public void onClick(View v) {
		    	// Opens the social comment flow for this item, with the id passed as a string and
		    	// the class "item".
		    	SocialManager.getInstance().addNewComment(getActivity(), ""+String.valueOf(item.getId()), "item", 18);
		    }}
				);
	}

	/**
	 * Builds the same HTML description as the share handler: name, tags, description, then option
	 * and add-on blocks with each choice on a "-" line. The photo viewer uses it as its content
	 * text.
	 */
	private String getItemDescription(){
		String options="";
		String addons="";
		String optionItemsStr="";
		String addonItemsStr="";
		if(item.getOptions().getOptionItems() != null && item.getOptions().getOptionItems().size()>0){
			for(int j=0;j<item.getOptions().getOptionItems().size();j++){
				OptionItem optionItem=item.getOptions().getOptionItems().get(j);
				if(options.equals(""))
					options=optionItem.getOptionTitle();
				else
					options=new StringBuilder().append(options).append("<br/>").append(optionItem.getOptionTitle()).toString();
				optionItemsStr="";
				for(int k=0;k<optionItem.getListOfOptionAttributeOptions().size();k++){
					OptionAttributeOptions attributeOptions=optionItem.getListOfOptionAttributeOptions().get(k);
					if(optionItemsStr.equals(""))
						optionItemsStr="<br/>-"+attributeOptions.getName();
					else
						optionItemsStr=new StringBuilder().append(optionItemsStr).append("<br/>").append("-").append(attributeOptions.getName()).toString();
				}
				options=new StringBuilder().append(options).append(optionItemsStr).toString();
			}
			
			
		}
		if(item.getAddOns().getListOfAddOnItem()!=null && item.getAddOns().getListOfAddOnItem().size()>0){
			for(int i=0;i<item.getAddOns().getListOfAddOnItem().size();i++){
				AddOnItem addonItem=item.getAddOns().getListOfAddOnItem().get(i);
				if(addons.equals(""))
					addons=new StringBuilder().append(addons).append(addonItem.getAddOnTitle()).toString();
				else
					addons=new StringBuilder().append(addons).append("<br/>").append(addonItem.getAddOnTitle()).toString();
				addonItemsStr="";
				for(int l=0;l<addonItem.getListOfAddonAttributeOptions().size();l++){
					AddonAttributeOptions attributeOptions=addonItem.getListOfAddonAttributeOptions().get(l);
					if(addonItemsStr.equals(""))
						addonItemsStr="<br/>-"+attributeOptions.getName();
					else
						addonItemsStr=new StringBuilder().append(addonItemsStr).append("<br/>").append("-").append(attributeOptions.getName()).toString();
				}
				addons=new StringBuilder().append(addons).append(addonItemsStr).toString();
			}
		}
		final String content=new StringBuilder().append(item.getName()).append("<br/>Tags: ").append(item.getTags()).append("<br/>Description: ").append(item.getDescription())
		.append(!options.equals("")?"<br/>Options: "+options:"").append(!addons.equals("")?"<br/>Addons: "+addons:"").toString();
		return content;
	}
	
	/**
	 * A RESULT_OK from the rating dialog reloads the comments, which refreshes the average and
	 * count, and copies the user's new rating from the returned item.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			new LoadCommentsDataAsyncTask().execute();
			// The dialog returns the updated item in its result extras under the same key it was
			// sent with.
			Item myItem = data.getExtras().getParcelable("DATA_BUNDLE_MENU_ITEM");
			item.setYourRating(myItem.getYourRating());
			RatingBar_yourRatings.setRating(item.getYourRating());
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Logged-in users get the rating dialog activity for a result; anyone else is sent to the
	 * login screen instead.
	 */
	public void itemRatingPopup(float currentRating){
		if (SocialManager.getInstance().isUserLoggedIn(getActivity())) {
			Intent intent = new Intent(getActivity(), MenuRatingBarDialogActivity.class);
			intent.putExtra("DATA_BUNDLE_MENU_ITEM", (Parcelable) item);
			startActivityForResult(intent, RATING_DIALOG_REQUEST_CODE);
		} else {
			SocialManager.getInstance().openLoginFragment(getActivity(), null);
		}
	}

	/**
	 * Reapplies the own rating each time the fragment comes back, so a value changed while it was
	 * paused is shown.
	 */
	@Override
	public void onResume() {
		RatingBar_yourRatings.setRating(item.getYourRating());
		super.onResume();
	}

	/**
	 * Downloads the item's comments and rating summary, writes the summary into item, then
	 * refreshes the header and the list on the UI thread.
	 */
	private class LoadCommentsDataAsyncTask extends AsyncTask<String, String, ArrayList<Review>> {
		ProgressDialog progressDialog;
		String resStr = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog cannot be cancelled by back or outside touches, so it stays until
			// onPostExecute dismisses it. The key listener returns false, which leaves keys to
			// their default handling.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(R.string.loading));
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
					return false;
				}
			});
		}

		@Override
		protected ArrayList<Review> doInBackground(String... params) {
			try {
				
					// The stored fan id defaults to "0" when none is saved. It is sent so the
					// server can fill in liked_by_me and the user's own rating.
					String fanid=StorageManager.getInstance().getSharedPrefs(getActivity()).getString("PREFS_FAN_ID", "0");
					if(fanid!=null){
					// The query names the item id, class Item, the app id and the fan id.
					String get_comment_url = APIs.URL_SOCIAL_GETCOMMENTS + "?foreign_id=" + item.getId() + "&class=Item&mobapp_id=" + AppConstants.APP_ID +"&fan_id="+fanid;
					Utility.log("get_comment_url : " + get_comment_url);
					InputStream in = HttpConnection.connect(get_comment_url);
					// With no stream the task yields null; onPostExecute then keeps the current
					// adapter and only dismisses the dialog.
					if (in == null) {
						return null;
					}
					resStr = Utility.getString(in);
					// The reply is read as a "result" object holding a "data" array of comment
					// entries plus optional rating summary fields.
					JSONObject object = new JSONObject(resStr).getJSONObject("result");
					JSONArray jsonArray = object.getJSONArray("data");
					// A missing, empty or "null" own rating leaves the item's previous value
					// unchanged. This write happens on the background thread.
					if(object.has(JSONConstants.YOUR_RATING) && !object.getString(JSONConstants.YOUR_RATING).equalsIgnoreCase("null") && !object.getString(JSONConstants.YOUR_RATING).equalsIgnoreCase("")){
						item.setYourRating(Float.parseFloat(object.getString(JSONConstants.YOUR_RATING)));
					}
					// The item's Rating is replaced only when a total count is present. The
					// average is set on it only if that field is also usable.
					if(object.has(JSONConstants.TOTAL_COUNT) && !object.getString(JSONConstants.TOTAL_COUNT).equalsIgnoreCase("null") && !object.getString(JSONConstants.TOTAL_COUNT).equalsIgnoreCase("")){
						Rating rating = new Rating();
						rating.setRatingCount(Integer.parseInt(object.getString(JSONConstants.TOTAL_COUNT)));
						if(object.has(JSONConstants.AVG_RATING) && !object.getString(JSONConstants.AVG_RATING).equalsIgnoreCase("null") && !object.getString(JSONConstants.AVG_RATING).equalsIgnoreCase("")){
							rating.setItemRating(Float.parseFloat(object.getString(JSONConstants.AVG_RATING)));
						}
						item.setRating(rating);
					}
					// Each entry holds a "Comment" object with id, text, images, timestamp, like
					// flag and rating, and a "Fan" object with the author's name and photo.
					ArrayList<Review> storeItemDatas = new ArrayList<Review>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						JSONObject commentJsonObject = jsonObject.getJSONObject("Comment");
						JSONObject fanJsonObject = jsonObject.getJSONObject("Fan");
						Review r = new Review();
						r.setId(Integer.parseInt(commentJsonObject.getString("id")));
						r.setComment(commentJsonObject.getString("comment"));
						r.setMsgFullImage(commentJsonObject.getString("img"));
						r.setMsgThumbImage(commentJsonObject.getString("thumbImg"));
						r.setTime(commentJsonObject.getString("created"));
						r.setLiked_by_me(commentJsonObject.getString("liked_by_me"));
						r.setRatings(commentJsonObject.getString("rating"));
						// org.json's getString returns the text "null" for a JSON null, so a
						// missing last name leaves just the first name.
						if (!fanJsonObject.getString("lastName").equals("null")) {
							r.setName(fanJsonObject.getString("firstName") + " " + fanJsonObject.getString("lastName"));
						} else {
							r.setName(fanJsonObject.getString("firstName"));
						}
						r.setUsrImage(fanJsonObject.getString("userPhoto"));
						storeItemDatas.add(r);
				      }
					return storeItemDatas;
			         }
			} catch (Exception e) {
				// Any network, JSON or number-parse failure ends up here and the task returns
				// null.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Review> result) {
			super.onPostExecute(result);
			// The header refresh and new adapter happen only for a non-null result. The progress
			// dialog is dismissed in both cases.
			reviewsList = new ArrayList<Review>();
			if (result != null) {
				RatingBar_yourRatings.setRating(item.getYourRating());
				if (item.getRating() != null) {
					RatingBar_ratings.setRating(item.getRating().getItemRating());
				} else {
					RatingBar_ratings.setRating(0.0f);
				}
				int ratingCount = item.getRating() != null ? item.getRating().getRatingCount() : 0;
				if(ratingCount==1){
					TextView_itemRatingLabel.setText(ratingCount+" "
							+ getResources().getString(R.string.menus_rating));
				}else{
					TextView_itemRatingLabel.setText(ratingCount+" "
							+ getResources().getString(R.string.menus_ratings));
				}
				reviewsList = result;
				ListView_reviewList.setAdapter(new ReviewsAdapter(getActivity(), result));
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Backs the comment list with the Review objects from the latest load. The position doubles as
	 * the row id.
	 */
	private class ReviewsAdapter extends BaseAdapter {

		Context context;

		ArrayList<Review> list;

		public ReviewsAdapter(Context context, ArrayList<Review> list) {
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Review getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches a row's child views in the row's tag, so recycled rows skip findViewById and
		 * theming.
		 */
		private class ViewHolder {
			TextView name;
			TextView comment;
			TextView time;
			ImageView usrImage;
			RelativeLayout commentBox;
			LinearLayout Button_likeLL;
			Button like;
		}

		/**
		 * New rows are inflated and themed once; recycled rows reuse their holder. Every call
		 * rebinds the avatar, name, time, text, like state and like handler for the given
		 * position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			AQuery aq=new AQuery(getActivity());
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.review_list_item_new, null);
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);				
				viewHolder.commentBox=(RelativeLayout)convertView.findViewById(R.id.commentBox);
				viewHolder.name = (TextView) convertView.findViewById(R.id.TextView_name);
				viewHolder.time = (TextView) convertView.findViewById(R.id.TextView_time);
				viewHolder.Button_likeLL=(LinearLayout)convertView.findViewById(R.id.Button_likeLL);
				viewHolder.comment = (TextView) convertView.findViewById(R.id.TextView_comment);
				viewHolder.like = (Button) convertView.findViewById(R.id.Button_like);
				viewHolder.usrImage = (ImageView) convertView.findViewById(R.id.ImageView_usrImage);					
				viewHolder.name.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				viewHolder.time.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				viewHolder.comment.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				viewHolder.like.getBackground().setColorFilter(Color.parseColor(CatalogThemEntity.primary_text_color), Mode.SRC_ATOP);
				viewHolder.commentBox.getBackground().setColorFilter(Color.parseColor(CatalogThemEntity.list_item_color_even),Mode.SRC_ATOP);
			    viewHolder.Button_likeLL.setBackgroundColor(Color.parseColor(CatalogThemEntity.list_item_color_even));
				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();
			
			// An empty or null avatar URL shows the default logo.
			if (getItem(position).getUsrImage() != null && getItem(position).getUsrImage().length() > 0)
		    {
				  	// to load image bitmap 
	               
				  	Bitmap bitmap=aq.getCachedImage(getItem(position).getUsrImage());
				  	// A bitmap already in AQuery's memory cache is shown directly; otherwise it is
				  	// downloaded with the ImageView's current width as the target width.
				  	if(bitmap!=null){
	                
                aq.id(viewHolder.usrImage).image(bitmap, Float.MAX_VALUE);
               }
               else
               {
            	   final int reqWidth;
                   reqWidth = aq.id(viewHolder.usrImage).getImageView().getWidth();
                   aq.id(viewHolder.usrImage).image(getItem(position).getUsrImage(),false,true,reqWidth,0,new BitmapAjaxCallback() {
                      @Override
                     
                    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                                // A failed download shows the default logo; a success clears the
                                // placeholder background and sets the bitmap.
                                if (bm == null)
                                     iv.setImageResource(R.drawable.no_image_logo);
                               else{
                            	   iv.setBackgroundResource(R.color.transparent);
                                     iv.setImageBitmap(bm);
                                    }
                                 }
                            });
                 }
		    }
		    else
		    {
		    	 aq.id(viewHolder.usrImage).image(R.drawable.no_image_logo);
		    }
			viewHolder.name.setText(getItem(position).getName());
			TimeAgo timeAgo=new TimeAgo(getActivity());
			// The comment time is stored as seconds and is multiplied by 1000 for milliseconds, so
			// "90" becomes 90000 ms. java.sql.Date is used here as a java.util.Date.
			String timeAgoString=timeAgo.timeAgo(new Date(Long.parseLong(getItem(position).getTime())*1000));
			// An empty relative-time string hides the time label instead of showing an empty one.
			if(timeAgoString.equals(""))
				viewHolder.time.setVisibility(View.GONE);
			else
				viewHolder.time.setVisibility(View.VISIBLE);
			viewHolder.time.setText(timeAgoString);
			viewHolder.comment.setText(getItem(position).getComment());
			// The server sends liked_by_me as "1" when the current fan has liked the comment.
			if (getItem(position).getLiked_by_me().equalsIgnoreCase("1")) {
				viewHolder.like.setBackgroundResource(R.drawable.menu_comment_like_selected_button);
			} else {
				viewHolder.like.setBackgroundResource(R.drawable.menu_comment_like_button);
			}
			viewHolder.like.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// The row holder is read from the tag of the button's grandparent, which
					// relies on the like button sitting two levels below the row root.
					ViewHolder cViewHolder = (ViewHolder) ((View) ((View) v.getParent()).getParent()).getTag();

					// The position is captured when the row is bound, so the handler acts on the
					// Review shown at that moment.
					Review review = ReviewsAdapter.this.getItem(position);
					if (SocialManager.getInstance().isUserLoggedIn(getActivity())) {
						String fanid=StorageManager.getInstance().getSharedPrefs(getActivity()).getString("PREFS_FAN_ID", "0");
						// The request sent is the toggle of the current state: a liked comment
						// sends 0 (unlike) and an unliked one sends 1.
						if (review.getLiked_by_me().equalsIgnoreCase("1")) {

							new LikeUnlikeAsyncTask(review, cViewHolder.like, "Comment", "" + review.getId(), fanid, 0).execute();
						} else {
							new LikeUnlikeAsyncTask(review, cViewHolder.like, "Comment", "" + review.getId(), fanid, 1).execute();
						}
					} else {						
						SocialManager.getInstance().openLoginFragment(getActivity(), null);
					}
				}
			});		

			return convertView;
		}
	}

	/**
	 * Posts a numeric rating for any class and id as a multipart form. On success it updates both
	 * the own-rating bar and item.
	 */
	private class SubmitUserRatingAsyncTask extends AsyncTask<String, String, Boolean> {
		ProgressDialog progressDialog;
		String resStr = null;
		String _class;
		String foreign_id;
		String fan_id;
		float rating;

		public SubmitUserRatingAsyncTask(String _class, String foreign_id, String fan_id, float rating) {
			super();
			this._class = _class;
			this.foreign_id = foreign_id;
			this.fan_id = fan_id;
			this.rating = rating;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(R.string.loading));
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
					return false;
				}
			});
		}

		@Override
		protected Boolean doInBackground(String... params) {
			HttpClient httpclient = new DefaultHttpClient();
			try {

				HttpPost httppost = new HttpPost(APIs.URL_SOCIAL_POSTRATING);
				MultipartEntity reqEntity = new MultipartEntity();

				reqEntity.addPart("class", new StringBody(_class));
				reqEntity.addPart("foreign_id", new StringBody(foreign_id));
				reqEntity.addPart("fan_id", new StringBody(fan_id));
				reqEntity.addPart("rating", new StringBody(String.valueOf(rating)));
				httppost.setEntity(reqEntity);
				HttpResponse response = httpclient.execute(httppost);
				String resStr = EntityUtils.toString(response.getEntity());
				Utility.log("post_rating_url result: " + resStr);

				int statusCode = response.getStatusLine().getStatusCode();
				// Success is any 2xx status: 200 or 201 give true, and 404 or 500 give false.
				return statusCode >= 200 && statusCode < 300;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Shutting down the connection manager in finally releases it after both a
				// response and a failure.
				httpclient.getConnectionManager().shutdown();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On failure the bar and the item keep their previous rating.
			if (result) {
				RatingBar_yourRatings.setRating(rating);
				item.setYourRating(rating);
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Watches the like plugin's navigations and steps in when it goes to the mobile plugin dialog.
	 */
	private class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {
			// Reaching the plugin dialog page reloads the like button and starts Facebook login
			// when a session exists but is not open.
			if(url.contains("http://m.facebook.com/dialog/plugin")){
				view.loadUrl(Stringurl);
				authorizeFacebook();
			}
			// Returning false lets the WebView itself handle every URL.
			return false;
		}
		public void onLoadResource(final WebView view, String url) {
		}

	}

	/**
	 * Sends a like or unlike for one comment and maps the reply to 1 (now liked), 0 (now unliked)
	 * or -1 (unknown). onPostExecute updates the button and the Review flag only for 1 or 0.
	 */
	private class LikeUnlikeAsyncTask extends AsyncTask<String, String, Integer> {
		ProgressDialog progressDialog;
		Button likeView;
		Review review;
		String _class;
		String foreign_id;
		String fan_id;
		int like;

		LikeUnlikeAsyncTask(Review review, Button v, String _class, String foriegn_id, String fan_id, int like) {
			this.review = review;
			this.likeView = v;
			this._class = _class;
			this.foreign_id = foriegn_id;
			this.fan_id = fan_id;
			this.like = like;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(R.string.loading));
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
					return false;
				}
			});
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {

				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(APIs.URL_SOCIAL_POSTLIKE);
				MultipartEntity reqEntity = new MultipartEntity();

				reqEntity.addPart("fan_id", new StringBody(fan_id));
				reqEntity.addPart("foreign_id", new StringBody(foreign_id));
				reqEntity.addPart("class", new StringBody(_class));
				reqEntity.addPart("like", new StringBody(String.valueOf(like)));
				httppost.setEntity(reqEntity);
				HttpResponse response = httpclient.execute(httppost);
				String resStr = EntityUtils.toString(response.getEntity());
				// The reply's result object carries a status and a message; the outcome depends on
				// both.
				JSONObject resultJSONObject = new JSONObject(resStr).getJSONObject("result");
				String status=resultJSONObject.getString("status");
				String msg=resultJSONObject.getString("msg");
				Utility.log("comment_like_result :"+msg+", status:"+status);
				// Besides status "1", only these two exact messages, compared ignoring case, count
				// as a result. Any other message, status or exception falls through to -1.
				if(status.equalsIgnoreCase("1")){
					if(msg.equalsIgnoreCase("You unliked this item.")){
						return 0;
					}else if(msg.equalsIgnoreCase("The like has been saved")){
						return 1;
					}
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// With -1 the button and the like flag stay as they were.
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result==1) {
				likeView.setBackgroundResource(R.drawable.menu_comment_like_selected_button);				
				review.setLiked_by_me("1");
			} else if(result==0){
				likeView.setBackgroundResource(R.drawable.menu_comment_like_button);				
				review.setLiked_by_me("0");
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Posts a new comment with optional text, images, video URL and location, and reloads the
	 * comment list when the request completes.
	 */
	private class addNewCommentAsyncTask extends AsyncTask<String, Void, Boolean> {

		ProgressDialog progressDialog;

		String mobapp_id;
		String _class;
		String foreign_id;
		String fan_id;
		String comment;
		String img;
		String thumbImg;
		String video_url;
		String latitude;
	   String longitude;

		public addNewCommentAsyncTask(String mobapp_id, String _class, String foriegn_id, String fan_id, String comment, String img, String thumbImg, String video_url, String latitude, String longitude) {
			this.mobapp_id = mobapp_id;
			this._class = _class;
			this.foreign_id = foriegn_id;
			this.fan_id = fan_id;
			this.comment = comment;
			this.img = img;
			this.thumbImg = thumbImg;
			this.video_url = video_url;
			this.latitude = latitude;
			this.longitude = longitude;
		}

		@Override
		public void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(R.string.loading));
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
					return false;
				}
			});
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(APIs.URL_SOCIAL_POSTCOMMENT);
				MultipartEntity reqEntity = new MultipartEntity();

				// Each field is added only when it is non-null, so omitted values are left out of
				// the form entirely.
				if (mobapp_id != null) {
					reqEntity.addPart("mobapp_id", new StringBody(mobapp_id));
				}
				if (_class != null) {
					reqEntity.addPart("class", new StringBody(_class));
				}
				if (foreign_id != null) {
					reqEntity.addPart("foreign_id", new StringBody(foreign_id));
				}
				if (fan_id != null) {
					reqEntity.addPart("fan_id", new StringBody(fan_id));
				}
				if (comment != null) {
					reqEntity.addPart("comment", new StringBody(comment));
				}
				// Image paths are sent as JPEG file parts, but only if the file exists; a missing
				// file is skipped without error.
				if (img != null) {
					File file = new File(img);
					if(file.exists()){
							ContentBody bin = new FileBody(file, "image/jpeg");
							reqEntity.addPart("img", bin);
					}					
				}
				if (thumbImg != null) {
					File file = new File(thumbImg);
					if(file.exists()){
					ContentBody bin = new FileBody(file, "image/jpeg");
					reqEntity.addPart("thumbImg", bin);
					}
				}
				if (video_url != null) {
					reqEntity.addPart("video_url", new StringBody(video_url));
				}
				if (latitude != null) {
					reqEntity.addPart("latitude", new StringBody(latitude));
				}
				if (longitude != null) {
					reqEntity.addPart("longitude", new StringBody(longitude));
				}
				httppost.setEntity(reqEntity);
				HttpResponse response = httpclient.execute(httppost);
				EntityUtils.toString(response.getEntity());
				// The response body is read and discarded. True means the request finished without
				// an exception, whatever the status code.
				return true;
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}
		}
		@Override
		protected void onPostExecute(Boolean result) {
			// A successful post triggers a fresh comment load so the new comment appears in the
			// list.
			if(result){
				new LoadCommentsDataAsyncTask().execute();
			}
			super.onPostExecute(result);
			commentPostButton.setEnabled(true);
			progressDialog.dismiss();
		}
	}

	/**
	 * Handles Facebook session changes by switching on the session's own state: CLOSED shows a
	 * logout toast, OPENED fetches the user and registers them, and any other state only logs.
	 */
	@Override
	public void facebookLoginCallback(Session session, SessionState state, Exception exception) {
		switch (session.getState()) {
			case CLOSED: {
				Toast.makeText(getActivity(), R.string.logout_successful, Toast.LENGTH_SHORT).show();
				break;
			}
			case OPENED: {
				Log.i("Facebook", "" + session);
				// The profile request runs asynchronously; a non-null user is registered with the
				// app's CMS as a Facebook login.
				Request.newMeRequest(session, new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						if (user != null) {
							System.out.println("User=" + user);
							String userName = user.getName();
							String id = user.getId();
							// The profile picture address is built from the user id and asks for a
							// 200×200 square.
							String img = "http://graph.facebook.com/" + id + "/picture?type=square&width=200&height=200";
							new RegisterOnCMS(id, userName, img, LoginType.FACEBOOK, getActivity(), false).execute();
						}
						if (response != null) {
							System.out.println("Response=" + response);
						}
					}
					}).executeAsync();
				break;

				}
			default:
				break;
			}
		Log.i("Facebook", "" + session);
		}

	

	/**
	 * Starts Facebook login only when an active session exists and is not yet opened. With no
	 * active session, or one already open, nothing happens.
	 */
	public void authorizeFacebook() {
		FacebookUtilities facebookUtilities = FacebookUtilities.getInstance(getActivity());
		Session session = Session.getActiveSession();
		if (session != null && !session.isOpened()) {
			facebookUtilities.onClickLogin();
		}
	}	


	/**
	 * Pages the item's photos in the top pager. Each page is an inflated gallery view that also
	 * serves as the page key, and tapping it opens the photo viewer.
	 */
	private class ItemReviewTopImageAdapter extends PagerAdapter {

		ArrayList<Photo> imageList;

		public ItemReviewTopImageAdapter(ArrayList<Photo> images) {
			this.imageList = images;
			// Builds the initial dots with index 0 filled, matching the pager's starting page. The
			// sizes and colours match those onPageSelected uses.
			if (imageList.size() > 1) {
				for (int i = 0; i < imageList.size(); i++) {
					ImageView img1 = new ImageView(getActivity());
					LinearLayout.LayoutParams firstImageParams = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
							getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
							.getDisplayMetrics()));
					firstImageParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
					img1.setLayoutParams(firstImageParams);
					if (i > 0) {
						img1.setImageResource(R.drawable.empty_circle);
						img1.setColorFilter(Color.parseColor("#" + ((HolderActivity) getActivity()).bottomBar.getIconcolor()), Mode.SRC_ATOP);
					} else {
						img1.setImageResource(R.drawable.filled_circle);
						img1.setColorFilter(Color.parseColor("#" + ((HolderActivity) getActivity()).bottomBar.getSelectediconcolor()), Mode.SRC_ATOP);
					}
					pagerAdapterLinearLayout.addView(img1);
				}
			}
		}

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so a page matches its key by identity.
			return arg0 == ((View) arg1);
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved or restored.
			return null;
		}
	   /**
	    * Removes the page view that instantiateItem added for this position.
	    */
	   @Override
	   public void destroyItem(View container, int position, Object object) {
	      ((ViewPager) container).removeView((View) object);
	   }
		/**
		 * Inflates a gallery page, loads its image into it and adds it to the pager.
		 */
		@Override
		public Object instantiateItem(View collection, final int position) {			
			AQuery aq=new AQuery(getActivity());
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View view = inflater.inflate(R.layout.menu_item_details_top_image_gallery_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.ImageView_galleryImageView);
			ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.ProgressBar_galleryImageLoader);
			String imageUrl=imageList.get(position).getLargeImage();
			// A large-image value of "noimage" loads an empty URL, so AQuery shows the noimage
			// fallback drawable in its place.
			if(imageUrl.equalsIgnoreCase("noimage")){
				aq.id(imageView).progress(progressBar).image("", false, true, 0, R.drawable.noimage, null, 0, 0.0f);
			}else{
			// A bitmap in AQuery's memory cache is shown at once; otherwise it is downloaded with
			// a progress bar and the view's current width as target width.
			Bitmap bitmap=aq.getCachedImage(imageUrl);
			if(bitmap!=null){
		         new BitmapDrawable(getResources(),bitmap);
                 imageView.setImageBitmap(bitmap);
		       }
		       else
		       {       
                   final int reqWidth;
                   reqWidth = aq.id(imageView).getImageView().getWidth();
                   aq.id(imageView).progress(progressBar).image(imageUrl,false,true,reqWidth,-1,new BitmapAjaxCallback() {
                      @Override
                     
                    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                              iv.setImageBitmap(bm);
                                }
                            });
                }
			}
			// Tapping a page opens PhotoViewerFragment, started as an activity, with the tapped
			// photo, the item name and the description.
			imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putParcelable("DATA_BUNDLE_TEAM_MEMBER", (IPhotoData) imageList.get(position));
					bundle.putString("heading", item.getName());
					// Html.fromHtml turns the description's <br/> tags into line breaks, and the
					// string concatenation passes it on as plain text without styling.
					bundle.putString("content",""+ Html.fromHtml(getItemDescription()));
					intent.putExtras(bundle);
					intent.setClass(getActivity(), PhotoViewerFragment.class);
					startActivity(intent);
				}
			});
			 
			((ViewPager) collection).addView(view, 0);
			return view;
		}		
	}

}
