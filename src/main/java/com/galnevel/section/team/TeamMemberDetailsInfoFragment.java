/*
 * Builds a team member's page from the member that HolderActivity.teamMember holds when the
 * fragment is created. Each time the view is built, it resets the holder's flags, title and
 * background. The member's HTML content shows in a transparent WebView. On the first view only,
 * the member's section tabs are read from the database and built into HolderActivity's bottom
 * placeholder.
 */
package com.galnevel.section.team;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galnevel.customize.SetCustomView;
import com.galnevel.customize.ViewType;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.MultyBioDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;

/**
 * A team member's page (HolderActivity.teamMember): picture, name, role and bio, over a bar of the
 * member's own tabs (Info first, then the member's photos, videos, events... and locations). A tab
 * of that bar opens its section above this screen; HolderActivity takes the bar away when the user
 * leaves this screen.
 */
public class TeamMemberDetailsInfoFragment extends Fragment
{
	View rootLayout;
	HomeTabData homeTabData;
	/**
	 * Captured once in onCreate; onCreateView runs again when the page comes back from the back
	 * stack while onCreate does not, so this copy outlives changes to the shared field.
	 */
	MultyBioDataModel mTeamMember;
	private boolean mIsTabBarShown;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}
		mTeamMember = ((HolderActivity) getActivity()).teamMember;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		HolderActivity holderActivity = (HolderActivity) getActivity();
		holderActivity.isInMultiBioInfoScreen = true;
		holderActivity.isInMultiBioDecider = false;
		// Each rebuild puts the shared field back to this page's member.
		holderActivity.teamMember = mTeamMember;
		holderActivity.setSectionBackgroundImage(homeTabData.get_id());
		holderActivity.topbarLayout.SetCustomize(false, null, null);
		holderActivity.topbarLayout.setTitle(mTeamMember.getName());
		rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.team_member_details_fragment, null);

		ImageView imageView = (ImageView) rootLayout.findViewById(R.id.ImageView_memberImage);
		// With no image URL the view is hidden rather than left blank.
		if(mTeamMember.getImg() == null || mTeamMember.getImg().equals(""))
		{
			imageView.setVisibility(View.GONE);
		}
		else
		{
			// memCache false, fileCache true.
			new AQuery(getActivity()).id(imageView).image(mTeamMember.getImg(), false, true);
		}
		((TextView) rootLayout.findViewById(R.id.TextView_memberName)).setText(mTeamMember.getName());
		((TextView) rootLayout.findViewById(R.id.TextView_memberRole)).setText(mTeamMember.getRole());
		WebView contentWV = (WebView) rootLayout.findViewById(R.id.WebView_memberContent);
		// The body is transparent with white text over the section background, and null content
		// gives an empty body; base64 lets characters such as '#' and '%' in the HTML pass through
		// loadData without percent-escaping.
		String base64 = Utility.getBase64String("<html><body style=\"background-color: transparent; color: #ffffff\">"
				+ (mTeamMember.getContent() == null ? "" : mTeamMember.getContent()) + "</body></html>");
		contentWV.loadData(base64, "text/html; charset=utf-8", "base64");
		// Lets the section background set above show through the WebView.
		contentWV.setBackgroundColor(Color.TRANSPARENT);

		// Once per member page: coming back to it from one of its tabs keeps that tab selected.
		if(!mIsTabBarShown)
		{
			mIsTabBarShown = true;
			ArrayList<HomeTabData> tabs = new ArrayList<HomeTabData>();
			DBProvider bdPro = DBProvider.getDatabaseHandle();
			bdPro.open();
			try
			{
				// finally closes the database even if the query throws; the exception still
				// propagates.
				tabs = bdPro.getSectionsTableManager().getSectionTabsForMultiBio(mTeamMember);
			}
			finally
			{
				bdPro.close();
			}
			Utility.setTabbottomImage(tabs);
			// The placeholder is made visible before the bar is built into it.
			holderActivity.bottomPlaceHolderView.setVisibility(View.VISIBLE);
			SetCustomView.getInstance().setViewWithData(holderActivity, holderActivity.bottomPlaceHolderView,
					ViewType.BOTTOM_SLIDER_HORIZONTAL_LIST_VIEW, tabs, holderActivity.bottomBar);
		}
		return rootLayout;
	}
}
