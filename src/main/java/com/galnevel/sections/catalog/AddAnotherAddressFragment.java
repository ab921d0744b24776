/*
 * Form for adding or editing a delivery address. A TITLE argument puts it in edit mode: the stored
 * address with that title fills the fields, a delete button appears and the button label reads
 * update. Without it, the name, email and phone come from shared preferences and the country code
 * from the default calling code. City and zip always start from the cart's location. On submit,
 * getUserInput validates and copies the field values, onClick saves them to the database,
 * replacing any entry under the original title, and on success swaps this form for a fresh address
 * list.
 */
package com.galnevel.sections.catalog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.Cart;
import com.galnevel.entities.menu.DeliveryAddress;
import com.galnevel.entities.menu.DeliveryAddressList;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;

public class AddAnotherAddressFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Button_addAddressButton is an included layout with its own textTitle child, not a Button, so
	 * its label is set through findViewById.
	 */
	View rootLayout,Button_addAddressButton;
	private String mTitle, mName, mPhoneNumber, mCountryCode, mEmailID, mAddressLine1, mCity, mZipCode;
	private EditText mTitleEdit, mNameEdit, mPhoneNumberEdit, mCountryCodeEdit, mEmailIDEdit, mAddressLine1Edit, mCityEdit, mZipCodeEdit;
	/**
	 * An empty title means a new address; otherwise it holds the stored title being edited, used
	 * for loading, deleting and replacing that entry.
	 */
	String title="";
	/**
	 * Only set in edit mode: the stored copy loaded in initUI, kept so it can be written back if
	 * saving the edited version fails.
	 */
	DeliveryAddress deliveryAddress;
    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	rootLayout=LayoutInflater.from(getActivity()).inflate(R.layout.final_checkout_layout_new, null);
		rootLayout.setBackgroundColor(Color.parseColor(CatalogThemEntity.primary_color));
		
		((HolderActivity)getActivity()).topbarLayout.setTitle(getString(R.string.menu_finalcheckout));
		Bundle bundle=getArguments();
		if(bundle!=null && bundle.containsKey("TITLE"))
		{
			title=bundle.getString("TITLE");
		}
		initUI();
		return rootLayout;
    }
    
    private void initUI()
    {
		mTitleEdit = (EditText)rootLayout.findViewById(R.id.titleEditText);
		mNameEdit = (EditText)rootLayout.findViewById(R.id.nameEditText);
		mPhoneNumberEdit = (EditText)rootLayout.findViewById(R.id.phoneEditText);
		mCountryCodeEdit = (EditText)rootLayout.findViewById(R.id.countryCodeEditText);
		// Keeps a leading "+" in the country code. Clearing the field leaves "+", and typing "9"
		// into an empty field gives "+9". The setText call re-enters this watcher, but the text
		// then starts with "+", so it stops there, and the cursor is moved to the end.
		mCountryCodeEdit.addTextChangedListener(new TextWatcher() 
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				if(!mCountryCodeEdit.getText().toString().trim().startsWith("+"))
				{
					mCountryCodeEdit.setText("+"+mCountryCodeEdit.getText().toString().trim());
				}
				mCountryCodeEdit.setSelection(mCountryCodeEdit.getText().toString().trim().length());
			}
		});
		
		
		mPhoneNumberEdit.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				// Only entries of 11 to 15 characters get a "+" prefix, for example "44123456789"
				// becomes "+44123456789", and the cursor is moved to the end. Shorter numbers are
				// left as typed.
				if(s.length()>10 && s.length()<=15)
				{
					if(mPhoneNumberEdit.getText().toString().trim().charAt(0)!='+')
					{
						mPhoneNumberEdit.setText("+"+mPhoneNumberEdit.getText().toString().trim());
					}
					Selection.setSelection(s, s.length()); 
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
			}
		});
		
		mEmailIDEdit = (EditText)rootLayout.findViewById(R.id.emailEditText);
		mAddressLine1Edit = (EditText)rootLayout.findViewById(R.id.addressLine1Edit);
		mCityEdit = (EditText)rootLayout.findViewById(R.id.cityEdit);
		mZipCodeEdit = (EditText)rootLayout.findViewById(R.id.zipCodeEdit);
		
		Button_addAddressButton=rootLayout.findViewById(R.id.Button_addAddressButton);
		
		TextView title1=(TextView)Button_addAddressButton.findViewById(R.id.textTitle);
		title1.setText(getString(R.string.add_address_caps));
		
		Button_addAddressButton.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16f, 16f, 16f, 16f,Color.parseColor(CatalogThemEntity.secondary_button_color)));
		Button_addAddressButton.setOnClickListener(this);
		
		mCityEdit.setText(Cart.getInstance().getLocationDataModel().getCity());
		// A zip code is copied only if it is non-null, not the literal text "null", and not empty.
		if( Cart.getInstance().getLocationDataModel().getZipcode()!=null && 
			 !Cart.getInstance().getLocationDataModel().getZipcode().equalsIgnoreCase("null") && !Cart.getInstance().getLocationDataModel().getZipcode().equalsIgnoreCase(""))
		{
			mZipCodeEdit.setText(Cart.getInstance().getLocationDataModel().getZipcode());
		}
		if(!title.equalsIgnoreCase(""))
		{
			View delete=rootLayout.findViewById(R.id.delete);
			delete.setVisibility(View.VISIBLE);
			TextView title2=(TextView)delete.findViewById(R.id.textTitle);
			title2.setText(getString(R.string.delete)+"  X");
			ImageView arrow=(ImageView)delete.findViewById(R.id.arrow);
			arrow.setVisibility(View.GONE);
			
			// The delete button gets a fixed red background, independent of the catalog theme.
			delete.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16f, 16f, 16f, 16f,Color.parseColor("#e73b1f")));
			delete.setOnClickListener(this);
			
			// Opens the database just long enough to load the stored address by its title.
			DBProvider dbPro=DBProvider.getDatabaseHandle();
			dbPro.open();
			deliveryAddress=dbPro.getMenuTableManager().getDeliveryAddress(title);
			dbPro.close();
			
			mNameEdit.setText(deliveryAddress.getName());
			mEmailIDEdit.setText(deliveryAddress.getEmail());
			mCountryCodeEdit.setText(deliveryAddress.getCountryCode());
			mPhoneNumberEdit.setText(deliveryAddress.getPhone());
			mTitleEdit.setText(title);
			mAddressLine1Edit.setText(deliveryAddress.getAddressLine1());
			mCityEdit.setText(deliveryAddress.getCity());
			
			// The stored zip replaces the cart location's; an address stored without one keeps that default.
			if(!deliveryAddress.getAddressLine2().trim().equalsIgnoreCase(""))
			{
				mZipCodeEdit.setText(deliveryAddress.getAddressLine2());
			}
			
			title1.setText(getString(R.string.update_address_caps)); 
		}	
		else
		{
			SharedPreferences myPref=StorageManager.getInstance().getSharedPrefs(getActivity());
			
		
			mNameEdit.setText(myPref.getString("PREFS_FAN_NAME", ""));
			mEmailIDEdit.setText(myPref.getString("PREFS_FAN_EMAIL", ""));
			mPhoneNumberEdit.setText(myPref.getString("PREFS_FAN_PHONE", ""));
			mCountryCodeEdit.setText(AppConstants.Calling_code);
		}
		
		TextView text=(TextView)rootLayout.findViewById(R.id.text);
		text.setTextColor(Color.parseColor(CatalogThemEntity.secondary_color));
		
		ImageView icon=(ImageView)rootLayout.findViewById(R.id.icon);
		icon.setColorFilter(Color.parseColor(CatalogThemEntity.secondary_color));
    }
    
    public void onClickAddAddressButton(View view) 
	{
    	
	}
    
    /**
     * Checks the fields in order: title, name, country code, phone (must match Patterns.PHONE),
     * email (must match Patterns.EMAIL_ADDRESS), address line and city. It returns false at the
     * first empty or invalid one. Each value is trimmed and stored in its m-field, and onClick
     * builds the address from those fields. An empty zip code still passes.
     */
    private boolean getUserInput()
	{
    	boolean flag = false;
		mTitle = mTitleEdit.getText().toString().trim();
		if (!mTitle.equals("")) 
		{
			mName = mNameEdit.getText().toString().trim();
			if (!mName.equals("")) 
			{
				mCountryCode = mCountryCodeEdit.getText().toString().trim();
				if (!mCountryCode.equals("")) 
				{
					mPhoneNumber = mPhoneNumberEdit.getText().toString().trim();
					if (!mPhoneNumber.equals("") && Patterns.PHONE.matcher(mPhoneNumber).matches())
					{
						mEmailID = mEmailIDEdit.getText().toString().trim();
						if (!mEmailID.equals("") && Patterns.EMAIL_ADDRESS.matcher(mEmailID).matches())
						{
							mAddressLine1 = mAddressLine1Edit.getText().toString().trim();
							if (!mAddressLine1.equals("")) 
							{
								mCity = mCityEdit.getText().toString().trim();
								if (!mCity.equals("")) 
								{
									mZipCode = mZipCodeEdit.getText().toString().trim();
										if (!mZipCode.equals("")) 
										{
											flag=true;
										}
										else
										{
											flag=true;
										}
								}
							}
						}
					}
				}
			}
		}
		return flag;
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.delete:
		{
			// Asks for confirmation and deletes the stored entry under the original title. Only a
			// successful delete shows the toast and pops this form off the back stack, and the
			// dialog is dismissed either way.
			new AlertDialog.Builder(getActivity()) 
			.setTitle(R.string.warning)
			.setMessage(getString(R.string.item_delete_message)+"?")
	        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
	        {
	            public void onClick(DialogInterface dialog, int which) 
	            {
	            	DBProvider dbPro = DBProvider.getDatabaseHandle();
	    			dbPro.open();
	            	boolean result=dbPro.getMenuTableManager().deleteAddress(title);
	            	dbPro.close();
	            	if(result)
	            	{
	            		Toast.makeText(getActivity(),R.string.address_deleted, Toast.LENGTH_SHORT).show();
	            		
	            		FragmentManager fragmentManager = getFragmentManager();
		            	fragmentManager.popBackStack();
	            	}
	                dialog.dismiss();
	            }
	        })
	        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() 
	        {
	            public void onClick(DialogInterface dialog, int which) 
	            {
	                dialog.dismiss();
	            }
	        }).show();
		}
		break;
		case R.id.Button_addAddressButton:
			if(getUserInput())
			{
				DeliveryAddress deliveryAddress = new DeliveryAddress();
				deliveryAddress.setName(mName);
				deliveryAddress.setTitle(mTitle);
				deliveryAddress.setCountryCode(mCountryCode);
				deliveryAddress.setPhone(mPhoneNumber);
				deliveryAddress.setEmail(mEmailID);
				deliveryAddress.setAddressLine1(mAddressLine1);
				// The zip code is stored in the second address line, which is where initUI reads
				// it back from in edit mode.
				deliveryAddress.setAddressLine2(mZipCode);
				deliveryAddress.setCity(mCity);

				DeliveryAddressList addressList = DeliveryAddressList.getInstance();
				// The address joins the in-memory list before, and regardless of, the database
				// result below.
				addressList.addAddressInList(deliveryAddress);

				long result = 0;

				DBProvider dbPro = DBProvider.getDatabaseHandle();
				dbPro.open();

				// When editing, the stored entry is removed by its original title first. The save
				// below then replaces it, renamed or not, instead of sitting next to it.
				if(!title.equals(""))
				{
					dbPro.getMenuTableManager().deleteAddress(title);
				}
				
				result = dbPro.getMenuTableManager().saveDeliveryAddressDataIntoSQLite(getActivity(), deliveryAddress);
				// If the new title is taken by another address, the original entry is put back.
				if(result <= 0 && !title.equals(""))
				{
					// this.deliveryAddress is the copy loaded in initUI, not the local variable of
					// the same name that holds the new values.
					dbPro.getMenuTableManager().saveDeliveryAddressDataIntoSQLite(getActivity(), this.deliveryAddress);
				}
				dbPro.close();

				if (result > 0)
				{	
					// This form is popped first, then a new DeliveryAddressesFragment replaces the
					// root frame, so the list shown is built after the save.
					FragmentManager fragmentManager = getFragmentManager();
	            	fragmentManager.popBackStack();
	            	
					DeliveryAddressesFragment fragment = new DeliveryAddressesFragment();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "DeliveryAddressesFragment");
	                fragmentTransaction.addToBackStack("DeliveryAddressesFragment");
	                fragmentTransaction.commit();
				}
				else
				{
					Toast.makeText(getActivity(), getResources().getString(R.string.title_already_exists), Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.menus_please_fill_all_the_fields), Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
