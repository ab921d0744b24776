/*
 * Loads the tab's stored text from the local database in onCreate. onCreateView then shows the
 * tab's icon, its name and that text in a shared info layout, hiding the icon or text view when
 * there is nothing to show. onStart reports the screen to analytics under getScreenName(), which a
 * subclass overrides to report its own name while reusing the whole screen.
 */
package com.galnevel.sections.scorecard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;

/**
 * The scorecard tab (feature 24). The app's data has no scorecard content for it, so the screen
 * shows what the tab holds: its icon, its name and the text stored for the tab, if any.
 */
public class SCHomeFragment extends Fragment
{
	View rootLayout;
	HomeTabData homeTabData;
	/**
	 * The raw stored text for the tab; it stays null if the read throws.
	 */
	String mTabData;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		// Opened here and closed in finally around the single read.
		bdPro.open();
		try
		{
			mTabData = bdPro.getSectionsTableManager().getTabData(homeTabData.get_id());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			bdPro.close();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		((HolderActivity) getActivity()).mGaTracker.sendView(getScreenName());
	}

	/** The screen's name for analytics. */
	protected String getScreenName()
	{
		return "SCORECARD_SCREEN";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		((HolderActivity) getActivity()).setSectionBackgroundImage(homeTabData.get_id());
		((HolderActivity) getActivity()).topbarLayout.SetCustomize(true, homeTabData, null);
		rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.tab_info_fragment, null);

		ImageView iconIV = (ImageView) rootLayout.findViewById(R.id.ImageView_tabIcon);
		String icon = homeTabData.getTab_logo_selected_image();
		// The literal text "null" counts as a missing value, as do null and the empty string.
		if(icon == null || icon.equals("") || icon.equalsIgnoreCase("null"))
		{
			iconIV.setVisibility(View.GONE);
		}
		else
		{
			new AQuery(getActivity()).id(iconIV).image(icon, false, true);
		}
		((TextView) rootLayout.findViewById(R.id.TextView_tabName)).setText(homeTabData.getTab_custom_name());
		TextView contentTV = (TextView) rootLayout.findViewById(R.id.TextView_tabContent);
		// Same three-way check as the icon. The text is shown as stored, without parsing.
		if(mTabData == null || mTabData.equals("") || mTabData.equalsIgnoreCase("null"))
		{
			contentTV.setVisibility(View.GONE);
		}
		else
		{
			contentTV.setText(mTabData);
		}
		return rootLayout;
	}
}
