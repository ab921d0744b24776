package com.galnevel.sections.copyright;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.CopyrightDataModel;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;

import org.json.JSONArray;

public class CopyrightFragment extends Fragment 
{
	/**
	 * Created in onCreate with the activity and used in initUI for both the cache lookup and the
	 * download.
	 */
	AQuery aq;

	View rootLayout;

	HomeTabData homeTabData;

	CopyrightDataModel mCopyrightData = null;

	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}

		aq = new AQuery(getActivity());

		// The database is opened here and closed in finally, whether parsing succeeds or an
		// exception is caught.
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		try 
		{
			ArrayList<CopyrightDataModel> lts = JSONParsingData.getInstance().setCopyrightData(
					new JSONArray(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id())));

			// Only the first record is used; an empty list or a caught exception leaves
			// mCopyrightData null.
			if(lts.size() > 0)
			{
				mCopyrightData = lts.get(0);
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

		// With no record, this non-cancelable notice appears, and initUI later skips all view
		// setup.
		if(mCopyrightData == null)
		{
			new AlertDialog.Builder(getActivity()).setTitle(homeTabData.getTab_custom_name()).setCancelable(false)
					.setMessage(R.string.no_copyright_found)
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
		((HolderActivity)getActivity()).mGaTracker.sendView("COPYRIGHT_SCREEN");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		((HolderActivity)getActivity()).setSectionBackgroundImage(homeTabData.get_id());
		((HolderActivity)getActivity()).topbarLayout.SetCustomize(true, homeTabData, null);
		rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.copyright_fragment, null);

		initUI();

		return rootLayout;
	}

	private void initUI() 
	{
		if(mCopyrightData != null)
		{
			final ImageView ImageView_bioHeaderImage = (ImageView) rootLayout.findViewById(R.id.ImageView_copyrightHeaderImage);

			// The image counts as absent when it is null, empty or the literal text "null"; the
			// header is then removed from the layout.
			if(mCopyrightData.getImg() == null || mCopyrightData.getImg().equalsIgnoreCase("null")
					|| mCopyrightData.getImg().equalsIgnoreCase(""))
			{
				ImageView_bioHeaderImage.setVisibility(View.GONE);
			}
			else
			{
				// A bitmap already in AQuery's cache is shown at once, with no network request.
				Bitmap bitmap = aq.getCachedImage(mCopyrightData.getImg());
				if(bitmap != null)
				{
					aq.id(ImageView_bioHeaderImage).image(bitmap, Float.MAX_VALUE);
				}
				else
				{
					// The target width for the download is the header view's current width, read
					// while the view is being created in onCreateView.
					int reqWidth = aq.id(ImageView_bioHeaderImage).getImageView().getWidth();
					// The arguments turn the memory cache off and the file cache on, give no
					// fallback resource (0), and route the result to the callback below.
					aq.id(ImageView_bioHeaderImage).image(mCopyrightData.getImg(), false, true, reqWidth, 0,
							new BitmapAjaxCallback() 
					{
						@Override
						protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) 
						{
							// A failed download gives a null bitmap, and the header is then hidden
							// rather than left blank; on success the callback sets the bitmap on
							// the view AQuery passes in.
							if(bm == null)
							{
								ImageView_bioHeaderImage.setVisibility(View.GONE);
							}
							else
							{
								iv.setImageBitmap(bm);
							}
						}
					});
				}

			}

			ImageView_bioHeaderImage.setOnClickListener(new View.OnClickListener() 
			{

				@Override
				public void onClick(View v) 
				{
				}
			});

			webView = (WebView) rootLayout.findViewById(R.id.WebView_copyrightContent);

			// Unlike the contacts screen, this content is used as stored, with no automatic
			// linking.
			String data = mCopyrightData.getContent();

			// The content is wrapped in a transparent, white-text body and base64-encoded to match
			// the "base64" encoding given to loadData.
			String base64 = Utility
					.getBase64String("<html><body style=\"background-color: transparent; text-color: white;color: #ffffff\">"
							+ data + "</body></html>");

			webView.loadData(base64, "text/html; charset=utf-8", "base64");

			// A transparent background lets the section background image show through the page.
			webView.setBackgroundColor(Color.TRANSPARENT);

		}
	}
}
