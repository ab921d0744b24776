/*
 * Runs the spend-based loyalty hub with three tabs: a points page and a redeem page held in a
 * ViewFlipper as children 0 and 1, and a middle scan tab that starts the QR scanner instead of
 * showing a page. A scan result goes to the earn-points API through HttpConnection. sHandler
 * parses the reply and, on success, passes an earned-points request to HolderActivity's handler
 * after registering this fragment as that screen's tab-select callback. mSelectedTabIndex outlives
 * the view, so initUI restores the chosen page and highlight whenever the view is recreated, and
 * the static homeTabData is also read by the redeem details screen.
 */
package com.galnevel.spendloyalty;

import android.app.Activity;
import com.galnevel.utilities.APIs;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.quick_response_code.CaptureActivity;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.HttpConnection;
import com.galnevel.utilities.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ISelectTab so SpendLoyaltyEarnedPointsLayout can call setTabPosition on it.
 */
public class SpendLoyaltyWithTabsFragment extends Fragment implements View.OnClickListener, SpendLoyaltyEarnedPointsLayout.ISelectTab {
    /**
     * Flipper child index; onClick sets it only to 0 (points) or 1 (redeem), because the scan tab
     * has no page.
     */
    public int mSelectedTabIndex = 0;

    /**
     * Static and overwritten by every onCreate that has arguments; the redeem details screen reads
     * it for its error dialog title, so it outlives this fragment's view.
     */
    public static HomeTabData homeTabData;
    private ViewFlipper viewflip;

    /**
     * Refers to the instance whose view was created most recently, because it is set in
     * onCreateView rather than onCreate.
     */
    public static SpendLoyaltyWithTabsFragment spendLoyaltyWithTabsFragment;

    private View rootLayout;
    
    /**
     * Stores homeTabData only when arguments exist, keeping the previous static value otherwise.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
            homeTabData = bundle
                    .getParcelable("HOME_TAB_DATA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The top-bar setup reads homeTabData, so some earlier onCreate must have supplied it
        // through arguments.
        spendLoyaltyWithTabsFragment = this;
        ((HolderActivity) getActivity()).topbarLayout.SetCustomize(true,homeTabData, null);
        rootLayout = getLayoutInflater(savedInstanceState).inflate(
                R.layout.spend_loyalty_tabs_layout, null, false);
        viewflip = (ViewFlipper) rootLayout.findViewById(R.id.viewflip);
        initUI();
        return rootLayout;
    }

    /**
     * Wires the three tab containers to onClick, then restores the saved page and its highlight.
     */
    private void initUI() {
        LinearLayout pointsLL = (LinearLayout) rootLayout.findViewById(R.id.searchTab);
        LinearLayout scanLL = (LinearLayout) rootLayout.findViewById(R.id.filterTab);
        LinearLayout redeemLL = (LinearLayout) rootLayout.findViewById(R.id.favoriteTab);

        pointsLL.setOnClickListener(this);
        scanLL.setOnClickListener(this);
        redeemLL.setOnClickListener(this);

        viewflip.setDisplayedChild(mSelectedTabIndex);
        // The redeem page is flipper child 1 but uses the third tab's styling
        if (mSelectedTabIndex == 1) {
            updateTopBar(2); 
        } else {
            updateTopBar(mSelectedTabIndex);
        }
    }

    /**
     * Points and redeem switch the flipper and store the index. Scan starts CaptureActivity with
     * request code 1 only when the device reports a camera, and leaves the current page and
     * highlight unchanged.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.searchTab:
            mSelectedTabIndex = 0;
            viewflip.setDisplayedChild(0);
            updateTopBar(0);
            break;
        case R.id.filterTab:
            if (getActivity().getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA)) {
                Intent i = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(i, 1);
            } else {
                Toast.makeText(getActivity(), "Camera feature is not available", Toast.LENGTH_LONG).show();
            }
            break;
        case R.id.favoriteTab:
            mSelectedTabIndex = 1;
            viewflip.setDisplayedChild(1);
            updateTopBar(2);
            break;
        default:
            break;
        }
    }
    
    /**
     * Reacts only to request code 1 from the scan tab, and ignores results that are not RESULT_OK,
     * such as a cancelled scan.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The scanned text is URL-encoded before it joins the query, so "a b&c" is sent as
                // "a%20b%26c" and cannot add parameters of its own.
                String result = data.getStringExtra("result");
                if (Utility.isOnline(getActivity())) {
                    SharedPreferences prefs = getActivity().getSharedPreferences(
                            AppConstants.APP_PREFS, Context.MODE_PRIVATE);
                    // The query is the earn endpoint followed by the fan ID from preferences
                    // (empty if absent), the encoded code and the app ID; the reply arrives in
                    // sHandler.
                    HttpConnection.callGetAsyncTask(
                            getActivity(),
                            APIs.EARN_POINTS_SPEND_BASED_LOYALTY
                                    + prefs.getString("PREFS_FAN_ID", "")
                                    + "&qr_code=" + Uri.encode(result) + "&mobapp_id="
                                    + AppConstants.APP_ID,
                            sHandler);
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.internet_not_available),
                                    Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    
    /**
     * Views are looked up on each call, so this works on whatever layout rootLayout currently
     * holds. All icons and labels are reset, then tab i is highlighted (0 points, 1 scan, 2
     * redeem). The chosen tab gets a white background, dark gray icon and text and a visible down
     * arrow; the other two get dark gray backgrounds, white icon and text and hidden arrows. Any
     * other i applies only the reset.
     */
    private void updateTopBar(int i) {
        ImageView pointsIV = (ImageView) rootLayout.findViewById(R.id.searchicon);
        ImageView scanIV = (ImageView) rootLayout.findViewById(R.id.filtericon);
        ImageView redeemIV = (ImageView) rootLayout.findViewById(R.id.recenticon);
        pointsIV.setImageResource(R.drawable.point_loyalty_spend);
        scanIV.setImageResource(R.drawable.scan_loyalty_spend);
        redeemIV.setImageResource(R.drawable.redeem_loyalty_spend);

        TextView pointsTV = (TextView) rootLayout.findViewById(R.id.searchtext);
        TextView scanTV = (TextView) rootLayout.findViewById(R.id.filtertext);
        TextView redeemTV = (TextView) rootLayout.findViewById(R.id.favoriteTextView);
        pointsTV.setText(getString(R.string.points));
        scanTV.setText(getString(R.string.scan_to_earn));
        redeemTV.setText(getString(R.string.redeem));

        LinearLayout pointsLL = (LinearLayout) rootLayout.findViewById(R.id.searchTab);
        LinearLayout scanLL = (LinearLayout) rootLayout.findViewById(R.id.filterTab);
        LinearLayout redeemLL = (LinearLayout) rootLayout.findViewById(R.id.favoriteTab);
        ImageView tab1DownArrow = (ImageView) rootLayout.findViewById(R.id.tab1DownArrow);
        ImageView tab2DownArrow = (ImageView) rootLayout.findViewById(R.id.tab2DownArrow);
        ImageView tab3DownArrow = (ImageView) rootLayout.findViewById(R.id.tab3DownArrow);

        switch (i) {
        case 0:
            pointsIV.setColorFilter(getResources().getColor(R.color.dark_gray_bg_loyalty_spend), PorterDuff.Mode.SRC_ATOP);
            scanIV.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            redeemIV.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            pointsTV.setTextColor(getResources().getColor(R.color.dark_gray_bg_loyalty_spend));
            scanTV.setTextColor(Color.WHITE);
            redeemTV.setTextColor(Color.WHITE);
            pointsLL.setBackgroundDrawable(Utility.getGradientDrawable(Color.WHITE));
            scanLL.setBackgroundDrawable(Utility.getGradientDrawable(getResources().getColor(R.color.dark_gray_bg_loyalty_spend)));
            redeemLL.setBackgroundDrawable(Utility.getGradientDrawable(getResources().getColor(R.color.dark_gray_bg_loyalty_spend)));
            tab1DownArrow.setVisibility(View.VISIBLE);
            tab2DownArrow.setVisibility(View.INVISIBLE);
            tab3DownArrow.setVisibility(View.INVISIBLE);
            break;
        case 1:
            pointsIV.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            scanIV.setColorFilter(getResources().getColor(R.color.dark_gray_bg_loyalty_spend), PorterDuff.Mode.SRC_ATOP);
            redeemIV.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            pointsTV.setTextColor(Color.WHITE);
            scanTV.setTextColor(getResources().getColor(R.color.dark_gray_bg_loyalty_spend));
            redeemTV.setTextColor(Color.WHITE);
            pointsLL.setBackgroundDrawable(Utility.getGradientDrawable(getResources().getColor(R.color.dark_gray_bg_loyalty_spend)));
            scanLL.setBackgroundDrawable(Utility.getGradientDrawable(Color.WHITE));
            redeemLL.setBackgroundDrawable(Utility.getGradientDrawable(getResources().getColor(R.color.dark_gray_bg_loyalty_spend)));
            tab1DownArrow.setVisibility(View.INVISIBLE);
            tab2DownArrow.setVisibility(View.VISIBLE);
            tab3DownArrow.setVisibility(View.INVISIBLE);
            break;
        case 2:
            pointsIV.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            scanIV.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            redeemIV.setColorFilter(getResources().getColor(R.color.dark_gray_bg_loyalty_spend), PorterDuff.Mode.SRC_ATOP);
            pointsTV.setTextColor(Color.WHITE);
            scanTV.setTextColor(Color.WHITE);
            redeemTV.setTextColor(getResources().getColor(R.color.dark_gray_bg_loyalty_spend));
            pointsLL.setBackgroundDrawable(Utility.getGradientDrawable(getResources().getColor(R.color.dark_gray_bg_loyalty_spend)));
            scanLL.setBackgroundDrawable(Utility.getGradientDrawable(getResources().getColor(R.color.dark_gray_bg_loyalty_spend)));
            redeemLL.setBackgroundDrawable(Utility.getGradientDrawable(Color.WHITE));
            tab1DownArrow.setVisibility(View.INVISIBLE);
            tab2DownArrow.setVisibility(View.INVISIBLE);
            tab3DownArrow.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }
    
    /**
     * Created as a field initializer, so it is bound to the looper of the thread that builds the
     * fragment. It acts only on messages whose what is -1 and always returns true.
     */
    public Handler sHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message resultMessage) {
            if (resultMessage.what == -1) {
                String pointsResult = resultMessage.getData().getString("RESULT");
                try {
                    // The reply must be an object holding a "result" object with a status, plus
                    // points on success or a message on failure; a missing key throws
                    // JSONException, which is only printed.
                    JSONObject result = new JSONObject(pointsResult).getJSONObject("result");
                    String status = result.getString("status");

                    if (status != null && status.equals("1")) {
                        Message msg = new Message();
                        msg.arg1 = 2002;
                        Bundle bundle = new Bundle();
                        // The points value is forwarded as the server's string without parsing.
                        bundle.putString("POINTS", result.getString("points"));
                        bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                        bundle.putString("PROPERTY_FRAGMENT_NAME", SpendLoyaltyEarnedPointsLayout.class.getName());
                        // Registered before the message is sent, so the earned-points screen can
                        // reach this fragment's setTabPosition; the static field keeps the latest
                        // fragment whose scan succeeded.
                        SpendLoyaltyEarnedPointsLayout.iSelectTab = SpendLoyaltyWithTabsFragment.this;
                        msg.obj = bundle;
                        ((HolderActivity) getActivity()).mHandler.sendMessage(msg);
                    } else {
                        String message = result.getString("message");
                        // A failed scan only shows the server message; the back stack is not
                        // popped and the hub stays on its current page.
                        Utility.showDialog(getActivity(), SpendLoyaltyWithTabsFragment.homeTabData.getTab_custom_name(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    });

    /**
     * Always stores the index so the next initUI uses it, but flips the page at once only when the
     * fragment is visible and its view exists. The tab highlight is left to the next initUI call.
     */
    @Override
    public void setTabPosition(int pos) {
       mSelectedTabIndex = pos;
       if (isVisible() && viewflip != null) {
           viewflip.setDisplayedChild(pos);
       }
    }
}
