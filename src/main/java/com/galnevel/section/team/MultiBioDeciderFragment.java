package com.galnevel.section.team;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.MultibiocategoryDataModel;
import com.galnevel.datamodel.entities.MultyBioDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The team section (feature 17): lists the tab's bio categories, or the sub-categories and
 * members of one category. A tab with a single category shows its content straight away. A
 * category opens another instance of this screen; a member opens TeamMemberDetailsInfoFragment,
 * with the member in HolderActivity.teamMember. The tab's own instance, tagged with the feature id,
 * only decides: it opens the tab's list over itself and shows nothing, so that back from a category
 * stops at the list (HolderActivity's back pops a team fragment that shows again with it).
 */
public class MultiBioDeciderFragment extends Fragment
{
	View rootLayout;
	HomeTabData homeTabData;
	/** The category to show, set by the screen that opens it; null on the tab's own screen. */
	public MultibiocategoryDataModel category;
	private boolean mIsSection;
	/** On the tab's own instance: its empty screen has been shown once. */
	private boolean mWasShown;
	private ArrayList<MultibiocategoryDataModel> mCategories = new ArrayList<MultibiocategoryDataModel>();
	private ArrayList<MultyBioDataModel> mMembers = new ArrayList<MultyBioDataModel>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}
		if(category == null && !mIsSection)
		{
			MultiBioDeciderFragment list = new MultiBioDeciderFragment();
			list.mIsSection = true;
			list.setArguments(getArguments());
			getFragmentManager().beginTransaction().replace(R.id.rootFrameLayout, list, "MultiBioDeciderFragment")
					.addToBackStack("MultiBioDeciderFragment").commit();
			return;
		}
		if(mIsSection)
		{
			DBProvider bdPro = DBProvider.getDatabaseHandle();
			bdPro.open();
			try
			{
				mCategories = JSONParsingData.getInstance().setMultiBiocategoryData(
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
			if(mCategories.size() == 1)
			{
				category = mCategories.get(0);
			}
		}
		if(category != null)
		{
			mCategories = category.getMultybiocategorydata() == null ? new ArrayList<MultibiocategoryDataModel>()
					: category.getMultybiocategorydata();
			mMembers = category.getMultybiodata() == null ? new ArrayList<MultyBioDataModel>() : category.getMultybiodata();
		}
		if(mCategories.size() == 0 && mMembers.size() == 0)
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
		if(category == null && !mIsSection)
		{
			// Shown again when a back pops the list alone (as it does with items in the cart): back goes on.
			if(mWasShown)
			{
				getFragmentManager().popBackStack();
			}
			mWasShown = true;
			return null;
		}
		final HolderActivity holderActivity = (HolderActivity) getActivity();
		holderActivity.isInMultiBioDecider = true;
		// Back from a category's screen pops it; back from the tab's list goes home.
		holderActivity.mIsSectionChildFragmentOpen = !mIsSection;
		holderActivity.setSectionBackgroundImage(homeTabData.get_id());
		if(mIsSection)
		{
			holderActivity.topbarLayout.SetCustomize(true, homeTabData, null);
		}
		else
		{
			holderActivity.topbarLayout.SetCustomize(false, null, null);
			holderActivity.topbarLayout.setTitle(category.getCategoryName());
		}
		rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.multibio_decider_fragment, null);
		ListView listView = (ListView) rootLayout.findViewById(R.id.multiBioListView);
		listView.setAdapter(new MultiBioAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if(position < mCategories.size())
				{
					// The category travels in the field, as it is not Parcelable.
					MultiBioDeciderFragment fragment = new MultiBioDeciderFragment();
					fragment.category = mCategories.get(position);
					fragment.setArguments(getArguments());
					FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "MultiBioDeciderFragment");
					fragmentTransaction.addToBackStack("MultiBioDeciderFragment");
					fragmentTransaction.commit();
				}
				else
				{
					holderActivity.teamMember = mMembers.get(position - mCategories.size());
					Message msg = new Message();
					msg.arg1 = 2002;
					Bundle bundle = new Bundle();
					bundle.putString("PROPERTY_FRAGMENT_NAME", TeamMemberDetailsInfoFragment.class.getName());
					bundle.putParcelable("HOME_TAB_DATA", homeTabData);
					msg.obj = bundle;
					holderActivity.mHandler.sendMessage(msg);
				}
			}
		});
		return rootLayout;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		((HolderActivity) getActivity()).isInMultiBioDecider = false;
	}

	/** The categories first, then the members. */
	private class MultiBioAdapter extends BaseAdapter
	{
		AQuery aq = new AQuery(getActivity());

		@Override
		public int getCount()
		{
			return mCategories.size() + mMembers.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position < mCategories.size() ? mCategories.get(position) : mMembers.get(position - mCategories.size());
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(convertView == null)
			{
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.multibio_list_item, null);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.ImageView_multiBio);
			TextView nameTV = (TextView) convertView.findViewById(R.id.TextView_multiBioName);
			TextView roleTV = (TextView) convertView.findViewById(R.id.TextView_multiBioRole);
			String image;
			if(position < mCategories.size())
			{
				MultibiocategoryDataModel item = mCategories.get(position);
				nameTV.setText(item.getCategoryName());
				roleTV.setVisibility(View.GONE);
				image = item.getImg();
			}
			else
			{
				MultyBioDataModel member = mMembers.get(position - mCategories.size());
				nameTV.setText(member.getName());
				roleTV.setVisibility(View.VISIBLE);
				roleTV.setText(member.getRole());
				image = member.getImgThumb();
			}
			if(image == null || image.equals(""))
			{
				imageView.setVisibility(View.GONE);
			}
			else
			{
				imageView.setVisibility(View.VISIBLE);
				aq.id(imageView).image(image, false, true);
			}
			return convertView;
		}
	}
}
