/*
 * Shows a tab's contact content as a read-only HTML page. onCreate reads the tab record from the
 * fragment arguments, then loads and parses that tab's stored JSON. It keeps the first contact
 * record, or shows a dialog when none could be loaded. Because onCreate runs before onCreateView,
 * mContactData is already set when initUI reads it. initUI turns the text into linked HTML and
 * loads it into the WebView.
 */
package com.galnevel.sections.contacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.ContactDataModel;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;

import org.json.JSONArray;

public class ContactsFragment extends Fragment 
{

	private final boolean			IS_CONTACT_IMAGE_AVAILABLE	= false;
	View							rootLayout;
	HomeTabData						homeTabData;

	ContactDataModel				mContactData;

	WebView							webView;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// The tab record arrives under the "HOME_TAB_DATA" key; its id selects the stored JSON,
		// and its custom name titles the dialog.
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}

		// The handle is opened here and closed in the finally block, so it is released whether
		// parsing succeeds or throws.
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		try 
		{
			ArrayList<ContactDataModel> tmpList = JSONParsingData.getInstance().setContactData(
					new JSONArray(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id())));

			// Only the first parsed record is shown; an empty array leaves mContactData null.
			if(tmpList.size() > 0)
			{
				mContactData = tmpList.get(0);
			}
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
		} 
		finally 
		{
			bdPro.close();
		}

		// A null record, from an empty list or any caught exception, triggers this notice; the
		// view is still created, and initUI then leaves it unfilled.
		if(mContactData == null)
		{
			new AlertDialog.Builder(getActivity()).setTitle(homeTabData.getTab_custom_name()).setCancelable(false)
					.setMessage(R.string.no_content_found)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
						}
					}).show();
		}
	}

	@Override
	public void onStart() 
	{
		super.onStart();
		((HolderActivity)getActivity()).mGaTracker.sendView("CONTACTS_SCREEN");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		((HolderActivity)getActivity()).setSectionBackgroundImage(homeTabData.get_id());
		((HolderActivity)getActivity()).topbarLayout.SetCustomize(true, homeTabData, null);
		// The view is inflated without a parent; the fragment manager attaches the returned view
		// itself.
		rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_fragment, null);
		initUI();

		return rootLayout;
	}

	private void initUI() 
	{
		if(mContactData != null)
		{
			ImageView ImageView_bioHeaderImage = (ImageView) rootLayout.findViewById(R.id.ImageView_bioHeaderImage);

			ImageView_bioHeaderImage.setVisibility(View.GONE);

			ImageView_bioHeaderImage.setOnClickListener(new View.OnClickListener() 
			{

				@Override
				public void onClick(View v) 
				{
				}
			});

			WebView aboutContent = (WebView) rootLayout.findViewById(R.id.WebView_bio);

			String data = mContactData.getContent();

			// Turn plain links, e-mails, phone numbers and addresses in the content into anchors
			Spannable sp = new SpannableString(Html.fromHtml(data));
			// Linkify.ALL detects web URLs, e-mail addresses, phone numbers and map addresses.
			Linkify.addLinks(sp, Linkify.ALL);
			// Converting the spanned text back to HTML turns the added link spans into anchor tags
			// that the WebView can follow.
			data = Html.toHtml(sp);

			// The content is wrapped in a body with a transparent background and white text, then
			// base64-encoded. loadData is told the data is "base64", so characters such as # or %
			// in the content are not read as URL syntax.
			String base64 = Utility
					.getBase64String("<html><body style=\"background-color: transparent; text-color: white;color: #ffffff\">"
							+ data + "</body></html>");

			aboutContent.loadData(base64, "text/html; charset=utf-8", "base64");

			// A transparent view lets the section background image, set in onCreateView, show
			// behind the text.
			aboutContent.setBackgroundColor(Color.TRANSPARENT);
		}

	}

}
