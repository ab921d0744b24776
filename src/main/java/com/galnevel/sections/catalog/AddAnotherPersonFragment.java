/*
 * Lets the user enter or edit a pickup or dine-in contact (name, email, phone, country code),
 * stored as a DeliveryAddress row that is looked up and deleted by its title. The TITLE argument
 * read in onCreate picks the mode. With a title, initUI loads the stored row and shows a delete
 * button. Without one, the fields are prefilled from shared preferences and the app calling code.
 * Saving validates the fields, adds the entry to the DeliveryAddressList singleton and writes it
 * to the database, replacing the old row in edit mode; success brings up
 * DeliveryAddressesFragment. Deleting asks for confirmation, removes the row and pops the back
 * stack.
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
import com.galnevel.entities.menu.DeliveryAddress;
import com.galnevel.entities.menu.DeliveryAddressList;
import com.galnevel.entities.menu.RestaurantOptionsEnum;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;

public class AddAnotherPersonFragment extends Fragment implements View.OnClickListener {

    View rootLayout;
    View Button_addPersonButton;
    private EditText EditText_name, EditText_email, EditText_phone;
    TextView Edittop;
    /**
     * An empty string means add mode. A non-empty value means edit mode and is the stored title
     * used to load, replace and delete the row.
     */
    private String title = "";
    private EditText mCountryCodeEdit;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments bundle, or no TITLE key, title stays "" and the fragment opens in add
        // mode.
        if ((getArguments() != null) && (getArguments().containsKey("TITLE"))) {
            title = getArguments().getString("TITLE");
        }
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater2, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the container passed in is not used.
        rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.add_another_person_fragment, null);
        // Color.parseColor throws IllegalArgumentException if the theme colour string cannot be
        // parsed.
        rootLayout.setBackgroundColor(Color.parseColor(CatalogThemEntity.primary_color));
        ((HolderActivity) getActivity()).topbarLayout.setTitle(getString(R.string.contact_info));
        initUI();
        return rootLayout;
    }
    
    private void initUI() {

        Edittop =(TextView) rootLayout.findViewById(R.id.text);
        // The heading depends on the current menu's option: PICKUP shows the pickup text, and
        // every other option shows the dine-in text.
        if((Utility.menus_ApiResponse.getMenu()).getOptionsEnum() == RestaurantOptionsEnum.PICKUP){
        	Edittop.setText(getResources().getString(R.string.pickup_info));
        } else {
        	Edittop.setText(getResources().getString(R.string.dinein_info));
        }
        
        
        EditText_name = (EditText) rootLayout.findViewById(R.id.EditText_name);
        EditText_email = (EditText) rootLayout.findViewById(R.id.EditText_email);
        EditText_phone = (EditText) rootLayout.findViewById(R.id.EditText_phone);
        mCountryCodeEdit = (EditText) rootLayout.findViewById(R.id.countryCodeEditText);
        // Keeps a leading "+" on the country code. Because setText fires this watcher again, the
        // second pass finds the "+" and only moves the cursor. For example, typing "44" becomes
        // "+44" with the cursor at the end, and clearing the field leaves "+".
        mCountryCodeEdit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void afterTextChanged(Editable s) {
                if (!mCountryCodeEdit.getText().toString().trim().startsWith("+")) {
                    mCountryCodeEdit.setText("+" + mCountryCodeEdit.getText().toString().trim());
                }
                mCountryCodeEdit.setSelection(mCountryCodeEdit.getText().toString().trim().length());
            }
        });

        Button_addPersonButton =  rootLayout.findViewById(R.id.Button_addPersonButton);

        TextView title1 = (TextView) Button_addPersonButton.findViewById(R.id.textTitle);
        title1.setText(getString(R.string.add_person_caps));
        Button_addPersonButton.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 16, 16, Color.parseColor(CatalogThemEntity.secondary_button_color)));

        Button_addPersonButton.setOnClickListener(this);
        
        // The "+" is only added when the phone text is 11 to 15 characters long. For example,
        // "44207123456" (11 characters) becomes "+44207123456", and the re-fired watcher then only
        // moves the cursor. Text of 10 characters or fewer, or over 15, is left as typed.
        EditText_phone.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 10){
                    if (s.length() <= 15) {
                        if (EditText_phone.getText().toString().trim().charAt(0) != '+') {
                            EditText_phone.setText("+"+EditText_phone.getText().toString().trim());
                        }
                        Selection.setSelection(s, s.length());
                    }
                }
            }
        });
        
        // Edit mode: the delete button is shown and the fields are filled from the row stored
        // under title.
        if(!title.equalsIgnoreCase("")) {
            
            //Delete
            View delete = rootLayout.findViewById(R.id.delete);
            delete.setVisibility(View.VISIBLE);

            TextView title2 = (TextView) delete.findViewById(R.id.textTitle);
            title2.setText(getString(R.string.delete)+"  X");
            ImageView arrow =(ImageView) delete.findViewById(R.id.arrow);
            arrow.setVisibility(View.GONE);
            delete.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 16, 16, Color.parseColor("#e73b1f")));
            delete.setOnClickListener(this);
            
            EditText_name.setText(title);

            // The database is opened only for the single lookup and closed straight after.
            DBProvider dbPro = DBProvider.getDatabaseHandle();
            dbPro.open();
            DeliveryAddress deliveryAddress = dbPro.getMenuTableManager().getDeliveryAddress(title);
            dbPro.close();
            
            EditText_phone.setText(deliveryAddress.getPhone());
            EditText_email.setText(deliveryAddress.getEmail());
            // These setText calls go through the watchers above, so a stored country code without
            // "+" gets one, and an 11 to 15 character phone gets a leading "+" if it lacks one.
            mCountryCodeEdit.setText(deliveryAddress.getCountryCode());
            title1.setText(R.string.update_info_caps);
        } else {
            // Add mode: the name, email and phone saved in shared preferences are used as
            // defaults, each falling back to "" when absent.
            SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(getActivity());
            EditText_name.setText(myPref.getString("PREFS_FAN_NAME", ""));
            EditText_email.setText(myPref.getString("PREFS_FAN_EMAIL", ""));
            EditText_phone.setText(myPref.getString("PREFS_FAN_PHONE", ""));
            // The app calling code also passes through the country-code watcher and so is shown
            // with a leading "+".
            mCountryCodeEdit.setText(AppConstants.Calling_code);
        }

        ((TextView)rootLayout.findViewById(R.id.text)).setTextColor(Color.parseColor(CatalogThemEntity.secondary_color));
        ((ImageView)rootLayout.findViewById(R.id.icon)).setColorFilter(Color.parseColor(CatalogThemEntity.secondary_color));
    }
    
    /**
     * Returns true only when all four trimmed fields are non-empty and the phone matches
     * Patterns.PHONE. A country code of just "+" counts as non-empty.
     */
    private boolean validateInput(){
        
        if(EditText_name.getText().toString().trim().equals("") ||EditText_email.getText().toString().trim().equals("")||EditText_phone.getText().toString().trim().equals("")||mCountryCodeEdit.getText().toString().trim().equals("")){
            return false;
        }
        if (EditText_phone.getText().toString().trim().length() == 0) {
            return false;
        }
        else if (Patterns.PHONE.matcher(EditText_phone.getText().toString().trim()).matches()) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public void onClick(View v){  
        switch (v.getId()) {
            case R.id.Button_addPersonButton: {

                if(validateInput()){

                    // Builds a pickup entry. Only title, country code, phone and email come from
                    // the form; name, both address lines and city are empty strings, and the
                    // pickup flag is true.
                    DeliveryAddress deliveryAddress = new DeliveryAddress();
                    deliveryAddress.setName("");
                    deliveryAddress.setTitle(EditText_name.getText().toString().trim());
                    deliveryAddress.setCountryCode(mCountryCodeEdit.getText().toString().trim());
                    deliveryAddress.setPhone(EditText_phone.getText().toString().trim());
                    deliveryAddress.setEmail(EditText_email.getText().toString().trim());
                    deliveryAddress.setAddressLine1("");
                    deliveryAddress.setAddressLine2("");
                    deliveryAddress.setCity("");
                    deliveryAddress.setPickup(true);
                    DeliveryAddressList addressList = DeliveryAddressList.getInstance();
                    // The entry is added to the shared in-memory list before the database write.
                    addressList.addAddressInList(deliveryAddress);

                    DBProvider dbPro = DBProvider.getDatabaseHandle();
                    dbPro.open();

                    // oldAddress stays null in add mode. In edit mode, the stored row is read and
                    // then deleted before the insert, so saving under an unchanged title does not
                    // collide with it, and the copy can be restored if the insert fails.
                    DeliveryAddress oldAddress = null;
                    if(!title.equals("")) {
                        oldAddress = dbPro.getMenuTableManager().getDeliveryAddress(title);
                        dbPro.getMenuTableManager().deleteAddress(title);
                    }

                    // A row id above zero means the insert succeeded. Zero or a negative value is
                    // treated as a failure and reported as an existing title.
                    long insertRow = dbPro.getMenuTableManager().saveDeliveryAddressDataIntoSQLite(getActivity(), deliveryAddress);
                    // If the insert fails in edit mode, the original row is put back.
                    if(insertRow <= 0 && oldAddress != null) {
                        dbPro.getMenuTableManager().saveDeliveryAddressDataIntoSQLite(getActivity(), oldAddress);
                    }
                    dbPro.close();
                    if(insertRow > 0){
                        // This fragment is popped off the back stack, and then the address list
                        // replaces it and is pushed under its own back-stack name.
                        FragmentManager fragmentManager = getFragmentManager();
                        fragmentManager.popBackStack();
                        DeliveryAddressesFragment fragment = new DeliveryAddressesFragment();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "DeliveryAddressesFragment");
                        fragmentTransaction.addToBackStack("DeliveryAddressesFragment");
                        fragmentTransaction.commit();
                    }
                    else{
                            // Shown whenever the insert returned zero or less. In edit mode, by
                            // this point the old row has already been written back.
                            Toast.makeText(getActivity(), getResources().getString(R.string.title_already_exists), Toast.LENGTH_LONG).show();
                    }			    

                    
                } else {
                    // Shown when validateInput fails, which includes a phone that Patterns.PHONE
                    // rejects, not just empty fields.
                    Toast.makeText(getActivity(), getResources().getString(R.string.menus_please_fill_all_the_fields), Toast.LENGTH_LONG).show();
                }
            }
            break;
            
            case R.id.delete: {
                // Only the OK button deletes anything; Cancel just closes the dialog.
                new AlertDialog.Builder(getActivity())
                .setTitle(R.string.warning)
                .setMessage(getString(R.string.item_delete_message)+"?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete button is only made visible in edit mode, so title is
                        // non-empty here.
                        DBProvider dbPro = DBProvider.getDatabaseHandle();
                        dbPro.open();
                        // deleteAddress reports whether a row was removed. If it returns false,
                        // the fragment stays open with no message, and the dialog is dismissed
                        // either way.
                        boolean deleted = dbPro.getMenuTableManager().deleteAddress(title);
                        dbPro.close();

                        if (deleted) {
                            Toast.makeText(getActivity(), R.string.person_info_deleted, Toast.LENGTH_SHORT).show();
                            FragmentManager fragmentManager = getFragmentManager();
                            // Popping the back stack returns to whatever screen opened this
                            // fragment, rather than pushing the address list as saving does.
                            fragmentManager.popBackStack();
                        }
                        
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
            }
                break;

            default:
                break;
        }  
    }
}
