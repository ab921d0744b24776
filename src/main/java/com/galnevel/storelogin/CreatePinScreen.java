/*
 * A LinearLayout where the user types a new password twice and submits it to the password-update
 * endpoint. initUi inflates the layout and colours the header and submit button from the
 * button-style JSON in app preferences, falling back to sky_blue. It also labels the fields from
 * the login settings stored for home tab 29. The host must call SetCode before a click, because
 * onClick sends the stored phone or email, chosen by StoreLoginScreen.sIsEmailEntered. PostAsync
 * hands the reply to SetPostData, which finishes the hosting Activity on a non-zero status.
 */
package com.galnevel.storelogin;

import android.app.Activity;
import com.galnevel.utilities.APIs;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.ButtonCustomStyle;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.LoginSettingDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.play.MyGalneVelApplication;
import com.galnevel.play.R;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CreatePinScreen extends LinearLayout implements View.OnClickListener,ISetAsyncData {
	EditText txtname;
	View btn_login;
	
	ISetView isetview;
	String code;
	String phone;
	String email;
	EditText txtpass;
	public void setViewListenor(ISetView isetview2) {
		isetview = isetview2;
	}
	public CreatePinScreen(Context context) {
		super(context);
		this.initUi(context);
	}
	Context _context;

/**
 * Both constructors run initUi, so the view is fully built whether it is created in code or from
 * XML.
 */
public CreatePinScreen(Context context, AttributeSet attrs ) {
	super(context, attrs);
	this.initUi(context);
}


	private void initUi(Context context) {
		_context =context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's children to this view, which is
		// why the findViewById calls below, made on this, find them.
		View layout = mInflater.inflate(R.layout.store_create_pass, this);
		
		txtname=(EditText)findViewById(R.id.txtname);
		txtpass=(EditText)findViewById(R.id.txtpass);
		ImageView cricleImageView = (ImageView)findViewById(R.id.imageView1);
		// This tint is only a starting value; one of the styling branches below sets it again.
		cricleImageView.setColorFilter(getResources().getColor(R.color.sky_blue), PorterDuff.Mode.SRC_ATOP);
		
		btn_login = findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
	
		TextView title2 =(TextView) btn_login.findViewById(R.id.textTitle);
		title2.setText(_context.getString(R.string.store_submit));
		
		SharedPreferences prefs = _context.getApplicationContext().getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE);
		ButtonCustomStyle buttonCustomStyle = null;
    	// A missing preference or malformed JSON throws here and is caught, leaving
    	// buttonCustomStyle null so the default sky_blue styling below is used.
    	try {
            buttonCustomStyle = JSONParsingData.getInstance().setButtonStyle(new JSONObject(prefs.getString(JSONConstants.ALL, null)));
        }
        catch (Exception e) {
			e.printStackTrace();
		}    
    	
    	// Only getColor is null-checked. Each colour string is stored without its hash and gets
    	// "#" added before parsing, e.g. "1A2B3C" becomes "#1A2B3C".
    	if (buttonCustomStyle != null && buttonCustomStyle.getColor() != null) {
    		TextView txtlogin = (TextView) layout.findViewById(R.id.txtlogin);
    		txtlogin.setTextColor(Color.parseColor("#"+buttonCustomStyle.getHeading_text_color()));
    		cricleImageView.setColorFilter(Color.parseColor("#"+buttonCustomStyle.getHeading_text_color()), PorterDuff.Mode.SRC_ATOP);
			ImageView arrow =(ImageView) btn_login.findViewById(R.id.arrow);
			arrow.setColorFilter(Color.parseColor("#"+buttonCustomStyle.getText_color()), PorterDuff.Mode.SRC_ATOP);
			title2.setTextColor(Color.parseColor("#"+buttonCustomStyle.getText_color()));
    		btn_login.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(5, 5, 5, 5, Color.parseColor("#"+buttonCustomStyle.getColor())));
    	} else  {
    		cricleImageView.setColorFilter(getResources().getColor(R.color.sky_blue), PorterDuff.Mode.SRC_ATOP);
    		btn_login.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(5, 5, 5, 5, _context.getResources().getColor(R.color.sky_blue)));
    	}		
		
		TextView TextView_nameLabel =(TextView) layout.findViewById(R.id.TextView_nameLabel);
		TextView phoneText =(TextView) layout.findViewById(R.id.phoneText);
		LoginSettingDataModel loginSettingDataModel = null;

		DBProvider bdPro = DBProvider.getDatabaseHandle();
		// The database is opened before the lookup and closed in finally. If tab 29 is not found,
		// get_id throws, the exception is caught here and loginSettingDataModel stays null.
		bdPro.open();
		HomeTabData homeTabData = null;
		try {
			MyGalneVelApplication application = (MyGalneVelApplication) _context.getApplicationContext();
			homeTabData = application.get_holderActivity().getHomeTabData(29);
			loginSettingDataModel =	 JSONParsingData.getInstance().setLoginSettingData(new JSONObject(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id())));
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			bdPro.close();
		}
		
		if (homeTabData != null) {
			ImageView sectionBG = (ImageView)layout.findViewById(R.id.sectionBG);
			Utility.setSectionBackgroundImage(context, homeTabData.get_id(), sectionBG, R.color.catalog_light_bg);
		}
		
		// Labels are built from the configured password term, e.g. "PIN" gives "Create PIN" and
		// "Re-enter PIN". Without settings, the layout's own texts stay.
		if (loginSettingDataModel != null) {
			TextView_nameLabel.setText("Create "+loginSettingDataModel.getPassword());
			phoneText.setText("Re-enter "+loginSettingDataModel.getPassword());
			txtname.setHint(loginSettingDataModel.getPassword_hint());
			txtpass.setHint(loginSettingDataModel.getPassword_hint());
		}	
	}
	
	
	 /**
	  * Must be called before the submit button is pressed; otherwise onClick sends a null phone or
	  * email.
	  */
	 public void  SetCode(String code,String phone,String email)
	 {
		 this.code=code;
		 this.phone=phone;
		 this.email=email;
		
		 
	 }
	 
	 /**
	  * The checks run in order and the first failure shows its toast and returns false. Values are
	  * trimmed before comparing, so "abc " and "abc" count as matching.
	  */
	 private boolean isValid()
	 {
		 if(txtname.getText().toString().trim().length()==0)
		 {
			 Toast.makeText(_context, "Please Enter Valid password", Toast.LENGTH_SHORT).show();
			 return false;
		 }
		 else if(!txtpass.getText().toString().trim().equals( txtname.getText().toString().trim()))
		 {
			 Toast.makeText(_context, "Please Enter correct re-enter password", Toast.LENGTH_SHORT).show();
			 return false;
		 }
		 else if(txtpass.getText().toString().trim().length()==0)
		 {
			 Toast.makeText(_context, "Please Enter Valid password", Toast.LENGTH_SHORT).show();
			 return false;
		 }
		 
		 return true;
		
		 
	 }

	@Override
	public void onClick(View v) {
		
	switch (v.getId()) {
		case R.id.btn_login:
			if(isValid())
			{if(Utility.isOnline(_context))
			{
					List<NameValuePair> nameValuePair =new ArrayList<NameValuePair>();
					// This static flag picks which identifier is sent: login_id with the phone, or
					// email with the email.
					if(!StoreLoginScreen.sIsEmailEntered)
						nameValuePair.add(new BasicNameValuePair("login_id", phone));
					else
						nameValuePair.add(new BasicNameValuePair("email", email));
					nameValuePair.add(new BasicNameValuePair("password", txtpass.getText().toString().trim()));
				
					// The listener is set before execute so the server reply reaches SetPostData.
					PostAsync checkLoginAPIAsyncTask =new PostAsync(
							_context,
							APIs.SNP_UPDATE_PASSWORD);
					checkLoginAPIAsyncTask.setDataListoner(this);
					checkLoginAPIAsyncTask.execute(nameValuePair);
			}
			else {
				Toast.makeText(_context, _context.getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
			}
		
		}
			break;
		
		default:
			break;
	}
	
	
	}
	
	
	@Override
	public void SetPostData(String json) {

		try {
			// The reply is expected as {"result":{"status":int,"message":string}}. A missing key
			// or bad JSON falls into the catch and shows the generic toast.
			JSONObject jsonObject = new JSONObject(json);
			
			int status = jsonObject.getJSONObject("result").getInt("status");
			
			// Any non-zero status finishes the host, so _context must be an Activity. The server
			// message is still toasted after finish, because finish does not stop this method.
			if (status!=0)
			{
				((Activity) _context).finish();
			}
			
			
			Toast.makeText(_context,
					jsonObject.getJSONObject("result").getString("message"),
					Toast.LENGTH_SHORT).show();

		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(_context, "Unable to update password, please try again", Toast.LENGTH_SHORT).show();
		}
		
	
}
	

	}
