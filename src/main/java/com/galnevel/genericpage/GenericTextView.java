package com.galnevel.genericpage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The chooser of a Dropdown row of a generic page: a tap lists the field's comma-separated choices
 * and shows the chosen one. An unchosen required row answers "NULL".
 */
public class GenericTextView extends TextView implements View.OnClickListener {

	private GenericPageField mField;
	private String mSelectedValue = "";

	public GenericTextView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public GenericTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setData(GenericPageField field) {
		mField = field;
		setHint(field.getHint());
	}

	public String getSelectedValue() {
		if (mSelectedValue.length() == 0 && mField != null && mField.isRequired()) {
			return "NULL";
		}
		return mSelectedValue;
	}

	@Override
	public void onClick(View v) {
		if (mField == null) {
			return;
		}
		final String[] choices = mField.getDropdown().split(",");
		new AlertDialog.Builder(getContext())
				.setTitle(mField.getField_name())
				.setItems(choices, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mSelectedValue = choices[which].trim();
						setText(mSelectedValue);
					}
				}).show();
	}
}
