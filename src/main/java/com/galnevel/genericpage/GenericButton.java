package com.galnevel.genericpage;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.galnevel.play.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * The date or time picker of a Date, Time or DateTime row of a generic page: the button with id
 * timePickerButton picks a time, the other one a date. The pick is shown on the button; an
 * unpicked required row answers "NULL".
 */
public class GenericButton extends Button implements View.OnClickListener {

	private GenericPageField mField;
	private String mSelectedValue = "";

	public GenericButton(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public GenericButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setData(GenericPageField field) {
		mField = field;
		setText(field.getHint());
	}

	/**
	 * The picked value, "yyyy-MM-dd" for type "Date" and "HH:mm" for "Time"; "" when nothing was
	 * picked, or "NULL" when the row is required.
	 */
	public String getSelectedValue(String type) {
		if (mSelectedValue.length() == 0 && mField != null && mField.isRequired()) {
			return "NULL";
		}
		return mSelectedValue;
	}

	@Override
	public void onClick(View v) {
		Calendar now = Calendar.getInstance();
		if (getId() == R.id.timePickerButton) {
			new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					setSelectedValue(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
				}
			}, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
		} else {
			new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					setSelectedValue(String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
				}
			}, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
		}
	}

	private void setSelectedValue(String value) {
		mSelectedValue = value;
		setText(value);
	}
}
