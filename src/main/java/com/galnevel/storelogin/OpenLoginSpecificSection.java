package com.galnevel.storelogin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.Utility;

/**
 * Stands in for a first section that needs a login while nobody is logged in. Its button runs the
 * section's login gate again: StoreLogin opens (and the section follows on a successful login), or
 * the section itself when the user has logged in meanwhile.
 */
public class OpenLoginSpecificSection extends Fragment implements View.OnClickListener {

	private HomeTabData homeTabData;
	private View rootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null)
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootLayout = inflater.inflate(R.layout.open_login_specific_section, container, false);

		TextView messageTV = (TextView) rootLayout.findViewById(R.id.messageTV);
		messageTV.setText(getString(R.string.please_register_or_login) + " " + homeTabData.getTab_custom_name());

		Button loginButton = (Button) rootLayout.findViewById(R.id.loginButton);
		loginButton.setOnClickListener(this);

		ImageView sectionBG = (ImageView) rootLayout.findViewById(R.id.sectionBG);
		Utility.setSectionBackgroundImage(getActivity(), homeTabData.get_id(), sectionBG, R.color.catalog_light_bg);
		return rootLayout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginButton:
			((HolderActivity) getActivity()).openSectionFragment(getActivity(), homeTabData);
			break;
		default:
			break;
		}
	}
}
