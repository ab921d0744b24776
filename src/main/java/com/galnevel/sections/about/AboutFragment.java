/*
 * Shows a bio page for one home tab. onCreate takes the tab from the HOME_TAB_DATA argument, reads
 * that tab's stored JSON from the database by its id, parses it and keeps the first entry, or
 * shows a dialog when none could be obtained. onCreateView runs after onCreate, so mBioData is
 * already set when it styles the activity, inflates the layout and calls initUI. initUI then fills
 * in the header image, either from the AQuery cache or by downloading it, and puts the HTML
 * content in a WebView styled by the activity's section theme.
 */
package com.galnevel.sections.about;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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
import com.galnevel.datamodel.entities.BioDataModel;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.Utility;

import org.json.JSONArray;

public class AboutFragment extends Fragment 
{
	View rootLayout;
	WebView webView;
	HomeTabData homeTabData;
	BioDataModel mBioData=null;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Bundle bundle=getArguments();
		if(bundle!=null)
		{
			homeTabData=bundle.getParcelable("HOME_TAB_DATA");
		}
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		try 
		{
			// Any failure while reading, parsing or taking the first entry is caught below and
			// leaves mBioData null, which shows the dialog.
			mBioData = JSONParsingData.getInstance().setBioData(new JSONArray(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id()))).get(0);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			// The database is closed in finally, so it is released whether parsing succeeded or
			// threw.
			bdPro.close();
		}
		
		if(mBioData==null)
		{
			new AlertDialog.Builder(getActivity()) 
			.setTitle(homeTabData.getTab_custom_name())
			.setCancelable(false)
			.setMessage(R.string.no_about_found)
	        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
	        {
	            public void onClick(DialogInterface dialog, int which) 
	            {
	                dialog.dismiss();
	            }
	        })
	        .show();
		}
	}
	@Override
	public void onStart() 
	{
		super.onStart();
		((HolderActivity)getActivity()).mGaTracker.sendView("CUSTOM_TAB_SCREEN");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		((HolderActivity)getActivity()).setSectionBackgroundImage(homeTabData.get_id());
		((HolderActivity)getActivity()).topbarLayout.SetCustomize(true, homeTabData, null);
		rootLayout=LayoutInflater.from(getActivity()).inflate(R.layout.bio_fragment,null);
		initUI();
		return rootLayout;
	}

	private void initUI()
	{
		if(mBioData!=null)
		{
			AQuery aq=new AQuery(getActivity());
			final ImageView ImageView_bioHeaderImage=(ImageView)rootLayout.findViewById(R.id.ImageView_bioHeaderImage);
			
			Bitmap bitmap = aq.getCachedImage(mBioData.getImg());
			if(bitmap!=null)
			{
				aq.id(ImageView_bioHeaderImage).image(bitmap, Float.MAX_VALUE);
			}
			else
			{ 
				int reqWidth = aq.id(ImageView_bioHeaderImage).getImageView().getWidth();
				// Skips the memory cache, keeps the file cache, and scales the download to the
				// view's current width.
				aq.id(ImageView_bioHeaderImage).image(mBioData.getImg(),false,true,reqWidth,0,new BitmapAjaxCallback() 
				{
					protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) 
					{
						// A failed download hides the header entirely instead of leaving an empty
						// image area.
						if(bm==null)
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
			
			ImageView_bioHeaderImage.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v)
				{
				}
			});
			
			WebView aboutContent = (WebView)rootLayout.findViewById(R.id.WebView_bio);
			String data = mBioData.getContent();
			if(((HolderActivity)getActivity()).sectionTheme!=null)
			{
				// Transparency is a fraction scaled to a percentage, e.g. "0.5" gives 50. Anything
				// above 0.99 is capped at 99. The percentage becomes a two-digit hex alpha that goes
				// after the detail background colour.
				float transp = Float.parseFloat(((HolderActivity)getActivity()).sectionTheme.getTransparency())*100;
				if(transp>99)
					transp = 99;
					// OR-ing with 0x100 forces three hex digits, so dropping the first one leaves
					// a zero-padded pair: 50 gives 50*255/100 = 127, then 0x17f, then "7f"; 2
					// gives 5, then "105", then "05".
					String transparency=Integer.toHexString(0x100 | (int)(transp*255/100)).substring(1);
				// The viewport tag locks the scale at 1.0 and disables zooming, and the style
				// block applies the theme's text colour and the translucent background before the
				// stored content.
				String text = "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\" />"+
						"<style type=\"text/css\">body{color: #"+((HolderActivity)getActivity()).sectionTheme.getDetail_text_color()+"; background-color:#" + ((HolderActivity)getActivity()).sectionTheme.getDetail_background_color() + transparency + ";}</style>" + data;
				String base64 = Utility.getBase64String(text);
				aboutContent.loadData(base64, "text/html; charset=utf-8", "base64");
			}
			else
			{
				// With no section theme, the content gets a transparent background and white text.
				String base64 = Utility.getBase64String("<html><body style=\"background-color: transparent; text-color: white;color: #ffffff\">" + data + "</body></html>");
				aboutContent.loadData(base64, "text/html; charset=utf-8", "base64");
			}
			// Colour 0 makes the WebView itself fully transparent, so the section background set
			// in onCreateView shows through.
			aboutContent.setBackgroundColor(0);
		}
	}
}
