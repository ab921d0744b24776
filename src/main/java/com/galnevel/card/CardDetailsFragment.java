/*
 * Loads the tab's stored JSON from the database in onCreate, turns it into card models, and lists
 * them with rows that load each card's large image and caption. The tab comes from the
 * "HOME_TAB_DATA" argument. onCreate fills mCards before onCreateView attaches the adapter, so the
 * list sees the parsed cards from its first draw. When nothing parses, a dialog that cannot be
 * cancelled says there is no content; its button only closes the dialog and leaves the fragment
 * showing.
 */
package com.galnevel.card;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The card section (feature 27), shown to a logged-in user: the tab's cards, each as its picture
 * with its caption, from the tab's stored JSON.
 */
public class CardDetailsFragment extends Fragment
{
	View rootLayout;
	HomeTabData homeTabData;
	/**
	 * Starts empty so that a failed load still leaves a list the size check and the adapter can
	 * read as zero cards.
	 */
	ArrayList<CardModel> mCards = new ArrayList<CardModel>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}
		// The handle is opened before the query, and the finally block closes it whether parsing
		// succeeds or throws.
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		try
		{
			// If reading or parsing throws, this assignment never happens and mCards keeps its
			// empty list, so the dialog below appears.
			mCards = JSONParsingData.getInstance().setCardTabData(
					new JSONArray(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id())));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			bdPro.close();
		}
		if(mCards.size() == 0)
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		((HolderActivity) getActivity()).setSectionBackgroundImage(homeTabData.get_id());
		((HolderActivity) getActivity()).topbarLayout.SetCustomize(true, homeTabData, null);
		rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.card_details_fragment, null);
		((ListView) rootLayout.findViewById(R.id.cardsListView)).setAdapter(new CardsAdapter());
		return rootLayout;
	}

	private class CardsAdapter extends BaseAdapter
	{
		/**
		 * One AQuery bound to the activity serves every row of this adapter.
		 */
		AQuery aq = new AQuery(getActivity());

		@Override
		public int getCount()
		{
			return mCards.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mCards.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled row keeps its inflated layout and only gets its image and caption
			// replaced.
			if(convertView == null)
			{
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.card_details_list_item, null);
			}
			CardModel card = mCards.get(position);
			// No memory cache, file cache on, the image's own aspect ratio.
			aq.id((ImageView) convertView.findViewById(R.id.ImageView_card)).image(card.getPhotoDataModel().getLargeImg(),
					false, true, 0, 0, null, 0, AQuery.RATIO_PRESERVE);
			((TextView) convertView.findViewById(R.id.TextView_cardCaption)).setText(card.getPhotoDataModel().getCaption());
			return convertView;
		}
	}
}
