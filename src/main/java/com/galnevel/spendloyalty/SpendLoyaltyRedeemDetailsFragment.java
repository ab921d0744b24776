/*
 * Shows the details of one spend-based loyalty reward and lets the user redeem it. onCreate reads
 * the reward model and any redemption details from the fragment arguments. initUI fills the
 * layout, choosing between an active redeem button and a read-only "Redeemed on" caption by
 * whether mCreatedDate is null. Tapping the button reads the stored locations from the database
 * and either calls the redeem API for the single location or passes a location-picker request to
 * the hosting activity's handler. sHandler parses the API reply and either passes on a congrats
 * request or shows the server message and pops the back stack. Several paths cast the activity to
 * HolderActivity, so this fragment must be hosted there.
 */
package com.galnevel.spendloyalty;

import android.content.Context;
import com.galnevel.utilities.APIs;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.sections.location.LocationTypeEnum;
import com.galnevel.sections.location.LocationWithFiltersFragment;
import com.galnevel.spendloyalty.model.SpendLoyaltyGetRedeemsModel;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.HttpConnection;
import com.galnevel.utilities.PhotoViewerFragment;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener so the redeem caption can act as a button; onClick reacts
 * only to R.id.redeemTV, which gets this listener only in the not-yet-redeemed mode.
 */
public class SpendLoyaltyRedeemDetailsFragment extends Fragment implements
        View.OnClickListener {

    private View rootLayout;
    private HomeTabData homeTabData;
    /**
     * The reward being shown; when it is null, initUI fills nothing and the inflated layout keeps
     * its defaults.
     */
    private SpendLoyaltyGetRedeemsModel mRedeemDataModel;

    /**
     * Null means the reward has not been redeemed yet; this one field switches initUI between the
     * tappable button and the read-only caption.
     */
    private String mCreatedDate;
    /**
     * Read from the arguments only when DATE is present; sHandler forwards it as LOCATION_NAME in
     * the success bundle.
     */
    private String mLocationName;
    /**
     * Left null when no DATE argument exists, in which case the code view keeps its layout text.
     */
    private String mRedeemID;

    /**
     * Created in onCreate and used for the barcode image lookup and load; the header image uses a
     * separate local AQuery.
     */
    private AQuery aq;
    /**
     * Barcode image URL, also used as its cache key; empty text and the literal text "null" both
     * count as no barcode.
     */
    private String barCode;

    /**
     * Reads all state once from the arguments. The presence of the DATE key, not its value,
     * decides whether the other three redemption fields are read. Without that key they stay null
     * and mCreatedDate is set to null, which puts initUI in redeem mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            homeTabData = bundle
                    .getParcelable("HOME_TAB_DATA");
            mRedeemDataModel = getArguments().getParcelable(
                    "DATA_BUNDLE_REDEEM_DETAILS");
            if (bundle.containsKey("DATE")) {
                mCreatedDate = bundle.getString("DATE");
                mLocationName = bundle.getString("LOCATION_NAME");
                mRedeemID = bundle.getString("REDEEM_ID");
                barCode = bundle.getString("BAR_CODE");
            } else {
                mCreatedDate = null;
            }

        }
        // Created after the arguments are read, so it exists before onCreateView runs initUI.
        aq = new AQuery(getActivity());
    }

    /**
     * Inflates a fresh layout on each call and fills it at once, so initUI always works on the
     * latest view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootLayout = getLayoutInflater(savedInstanceState).inflate(R.layout.spend_loyalty_redeem_details_layout,
                null, false);
        initUI();
        return rootLayout;
    }

    /*
     * Set value to views
     */
    private void initUI() {
        if (mRedeemDataModel != null) {
            TextView TextView_redeemTitle = (TextView) rootLayout
                    .findViewById(R.id.TextView_redeemTitle);
            TextView pointsValueTV = (TextView) rootLayout
                    .findViewById(R.id.pointsValueTV);
            TextView redeemTV = (TextView) rootLayout
                    .findViewById(R.id.redeemTV);
            TextView code = (TextView) rootLayout.findViewById(R.id.codeTV);
            TextView descriptionTV = (TextView) rootLayout
                    .findViewById(R.id.descriptionTV);
            if (mCreatedDate == null) {
                // Top-bar colors are stored as hex without a leading '#', so one is prepended;
                // "1A2B3C" becomes "#1A2B3C" for Color.parseColor, which throws on a malformed
                // string.
                redeemTV.setBackgroundDrawable(Utility
                        .getGradientDrawableWithSpecificCornerRound(5.0f, 5.0f,
                                5.0f, 5.0f, Color.parseColor("#"
                                        + ((HolderActivity) getActivity()).homeTopBar
                                                .getBackground_color())));
                redeemTV.setTextColor(Color.parseColor("#"
                        + ((HolderActivity) getActivity()).homeTopBar
                                .getText_color()));
                // Only this branch registers the click listener, so a reward already marked as
                // redeemed cannot be redeemed again from this screen.
                redeemTV.setOnClickListener(this);
            } else {
                // Clearing the padding, the background and the button colors turns the layout's
                // button styling into a plain caption.
                redeemTV.setPadding(0, 0, 0, 0);
                // The stored time is reformatted with the pattern dd, MMM yyyy. The caption reads
                // "Redeemed on ", then the two-digit day, a comma, the short month name and the
                // year, then " at " and the location name.
                redeemTV.setText("Redeemed on "
                        + Utility.getTimeBasedOnTimeZoneWithGMT(mCreatedDate,
                                "dd, MMM yyyy") + " at " + mLocationName);
                redeemTV.setTextSize(14.0f);
                redeemTV.setGravity(Gravity.CENTER);
                redeemTV.setBackgroundColor(Color.TRANSPARENT);
                redeemTV.setTextColor(Color.WHITE);
            }
            pointsValueTV.setText(mRedeemDataModel.getRedemption_points());
            TextView_redeemTitle.setText(mRedeemDataModel.getTitle());
            // The title uses the top bar's text and background colors so the header matches the
            // rest of the app.
            TextView_redeemTitle.setTextColor(Color
                    .parseColor("#"
                            + ((HolderActivity) getActivity()).homeTopBar
                                    .getText_color()));
            TextView_redeemTitle.setBackgroundColor(Color.parseColor("#"
                    + ((HolderActivity) getActivity()).homeTopBar
                            .getBackground_color()));
            // Joined as "<localized prefix> <redeem ID>"; a reward not yet redeemed has no code.
            if (mRedeemID != null)
                code.setText(new StringBuilder(getResources().getString(
                        R.string.redeem_code)).append(" ").append(mRedeemID)
                        .toString());
            descriptionTV.setText(mRedeemDataModel.getDescription());

            final ImageView ImageView_reddemHeaderImage = (ImageView) rootLayout
                    .findViewById(R.id.ImageView_reddemHeaderImage);

            final ProgressBar menu_image_ProgressBar = (ProgressBar) rootLayout
                    .findViewById(R.id.menu_image_ProgressBar);
            // The URL is compared with equalsIgnoreCase straight away, so the model must supply a
            // non-null string here.
            String imageURL = mRedeemDataModel.getImage();

            // Empty text or the literal text "null" counts as no image and takes the placeholder
            // branch.
            if (!imageURL.equalsIgnoreCase("")
                    && !imageURL.equalsIgnoreCase("null")) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay()
                        .getMetrics(dm);
                int w = dm.widthPixels;

                // Asks for a thumbnail twice as wide as it is tall, sized to the screen; a screen
                // 1080 pixels wide requests 1080 by 540.
                imageURL = Utility.getSquareImageThumbPhotoURL(imageURL, w,
                        (int) (w * 0.5f));

                AQuery aq = new AQuery(getActivity());
                // A cached bitmap is shown at once and the spinner hidden, so no network load is
                // started.
                Bitmap bitmap = aq.getCachedImage(imageURL);
                if (bitmap != null) {
                    aq.id(ImageView_reddemHeaderImage).image(bitmap);
                    menu_image_ProgressBar.setVisibility(View.GONE);
                } else {
                    // Loads without the memory cache but with the file cache, targets the screen
                    // width and uses no fallback image (-1); AQuery shows the bound progress bar
                    // while loading.
                    aq.id(ImageView_reddemHeaderImage)
                            .progress(menu_image_ProgressBar).image(imageURL,
                            false, true, w, -1, new BitmapAjaxCallback() {
                                @Override
                                protected void callback(String url,
                                        ImageView iv, Bitmap bm, AjaxStatus status) {
                                    // super.callback puts the bitmap into the view, and only then
                                    // is the spinner hidden.
                                    super.callback(url, iv, bm, status);
                                    menu_image_ProgressBar
                                            .setVisibility(View.GONE);
                                }
                            });
                }

                // Tapping the header starts PhotoViewerFragment as an activity with the reward
                // model under DATA_BUNDLE_TEAM_MEMBER, plus its title and description as heading
                // and content.
                ImageView_reddemHeaderImage
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("DATA_BUNDLE_TEAM_MEMBER",
                                        mRedeemDataModel);
                                bundle.putString("heading",
                                        mRedeemDataModel.getTitle());
                                bundle.putString("content",
                                        mRedeemDataModel.getDescription());
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),
                                        PhotoViewerFragment.class);
                                startActivity(intent);
                            }
                        });
            } else {
                // With no image, a placeholder drawable sits on an opaque light gray (200, 200,
                // 200) background, and the spinner is hidden because nothing loads.
                RelativeLayout imageParentRL = (RelativeLayout) rootLayout
                        .findViewById(R.id.imageParentRL);
                ImageView_reddemHeaderImage
                        .setImageResource(R.drawable.no_image_big);
                imageParentRL.setBackgroundColor(Color.argb(255, 200, 200, 200));
                menu_image_ProgressBar.setVisibility(View.GONE);
            }

            // The barcode row stays hidden unless a usable barcode URL exists.
            if (barCode != null && !barCode.equalsIgnoreCase("")
                    && !barCode.equalsIgnoreCase("null")) {
                LinearLayout barCodeLL = (LinearLayout) rootLayout
                        .findViewById(R.id.barCodeLL);
                TextView barcodeTV = (TextView) rootLayout
                        .findViewById(R.id.barcodeTV);
                // Appends a colon to the layout's label, so "Barcode " becomes "Barcode: "; the
                // view is freshly inflated each time, so the colon is added once per view.
                barcodeTV.setText(new StringBuilder(barcodeTV.getText()
                        .toString().trim()).append(": ").toString());
                barCodeLL.setVisibility(View.VISIBLE);
                ImageView barCodeImage = (ImageView) rootLayout
                        .findViewById(R.id.barCodeIV);
                // The cache is queried twice with the same key; the second call supplies the
                // bitmap that is shown.
                if (aq.getCachedImage(barCode) != null)
                    barCodeImage.setImageBitmap(aq.getCachedImage(barCode));
                else {
                    int w;
                    DisplayMetrics metrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay()
                            .getMetrics(metrics);
                    w = metrics.widthPixels;
                    // Uses the same load options as the header image but without a progress bar;
                    // the callback adds nothing beyond the default binding.
                    aq.id(barCodeImage).image(barCode, false, true,
                            w, -1, new BitmapAjaxCallback() {
                                @Override
                                protected void callback(String url,
                                        ImageView iv, Bitmap bm, AjaxStatus status) {
                                    super.callback(url, iv, bm, status);
                                }
                            }.animation(-1));
                }
            }
        }
    }

    /**
     * Handles only the redeem button. The location list is parsed from the JSON section data
     * stored for the tab returned by getHomeTabData(19), and its size decides between a direct API
     * call and a location picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.redeemTV:

            // Declared outside the try so that finally can close the database handle after either
            // branch and after a failure.
            DBProvider bdPro = null;
            try {
                bdPro = DBProvider.getDatabaseHandle();
                bdPro.open();
                ArrayList<LocationDataModel> location = new ArrayList<LocationDataModel>();
                // The stored tab data must be a JSON array string; a parse or database failure
                // lands in the catch and is only printed, so the tap then changes nothing on
                // screen.
                location = JSONParsingData.getInstance().setLocationData(new JSONArray(bdPro.getSectionsTableManager().getTabData(((HolderActivity) getActivity()).getHomeTabData(19).get_id())),
                        location);
                // A single location is redeemed directly, otherwise the user picks one first
                if (location.size() == 1) {
                    if (Utility.isOnline(getActivity())) {
                        SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE);
                        // The query is the redeem endpoint followed by the fan ID from preferences
                        // (empty if absent), the app ID, the reward ID and the ID of the only
                        // location; the reply arrives in sHandler.
                        HttpConnection.callGetAsyncTask(
                                getActivity(),
                                APIs.REDEEM_REWARD_SPEND_BASED_LOYALTY
                                        + prefs.getString("PREFS_FAN_ID", "") + "&mobapp_id=" + AppConstants.APP_ID + "&reward_id="
                                        + mRedeemDataModel.getId()
                                        + "&location_id="
                                        + location.get(0).getId(), sHandler);
                    } else {
                        Toast.makeText(getActivity(),getActivity().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Zero locations and several locations both take this branch. It sends
                    // HolderActivity's handler a message with arg1 2002 whose bundle names
                    // LocationWithFiltersFragment under PROPERTY_FRAGMENT_NAME and carries the
                    // reward, the candidate locations and the SPEND_LOYALTY_REDEEM type.
                    Message msg = new Message();
                    msg.arg1 = 2002;
                    Bundle bundle = new Bundle();
                    bundle.putString("REWARD_ID", mRedeemDataModel.getId());
                    bundle.putString("SPEND_LOYALTY_OFFER_TITLE", mRedeemDataModel.getTitle());
                    bundle.putSerializable("TYPE", LocationTypeEnum.SPEND_LOYALTY_REDEEM);
                    bundle.putParcelableArrayList("LOCATIONS", location);
                    bundle.putString("PROPERTY_FRAGMENT_NAME", LocationWithFiltersFragment.class.getName());
                    bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                    msg.obj = bundle;
                    ((HolderActivity) getActivity()).mHandler.sendMessage(msg);
                }
                
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Runs on every path out of the try, including after an exception.
                bdPro.close();
            }
            break;
        default:
            break;
        }
    }
    
    /*
     * Handles the redeem response: opens the congrats screen on success,
     * otherwise shows the server message and goes back
     */
    
    private Handler sHandler = new Handler(new Handler.Callback() {
        // Acts only on messages whose what is -1, reading the reply text from the RESULT data key;
        // every message is reported as handled by returning true.
        @Override
        public boolean handleMessage(Message resultMessage) {
            if (resultMessage.what == -1) {
                String pointsResult = resultMessage.getData().getString("RESULT");
                try {
                    // Expects a top-level object with a "result" object holding a string status,
                    // plus a message when the status is not "1"; a missing key throws
                    // JSONException, which is only printed.
                    JSONObject result = new JSONObject(pointsResult).getJSONObject("result");
                    String status = result.getString("status");

                    // Status "1" means success. The message sent with arg1 2002 names
                    // SpendLoyaltyCongratsActivity and carries the reward ID, title, location name
                    // and home tab data.
                    if (status != null && status.equals("1")) {
                        Message msg = new Message();
                        msg.arg1 = 2002;
                        Bundle bundle = new Bundle();
                        bundle.putString("REWARD_ID", mRedeemDataModel.getId());
                        bundle.putString("OFFER_TITLE", mRedeemDataModel.getTitle());
                        bundle.putString("LOCATION_NAME", mLocationName);
                        bundle.putString("PROPERTY_FRAGMENT_NAME", SpendLoyaltyCongratsActivity.class.getName());
                        bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                        msg.obj = bundle;
                        ((HolderActivity) getActivity()).mHandler.sendMessage(msg);
                    } else {
                        String message = result.getString("message");
                        // The dialog title comes from the static home tab data on
                        // SpendLoyaltyWithTabsFragment, so that fragment must have been created
                        // first; the activity's fragment back stack is then popped.
                        Utility.showDialog(getActivity(), SpendLoyaltyWithTabsFragment.homeTabData.getTab_custom_name(), message);
                        ((HolderActivity) getActivity()).getSupportFragmentManager().popBackStack();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    });
}
