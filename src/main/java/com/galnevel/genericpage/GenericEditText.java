package com.galnevel.genericpage;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The entry box of a Text or Number row of a generic page. Its value is the typed text; a
 * required row left empty answers "NULL", which GenericPageFragment refuses.
 */
public class GenericEditText extends EditText {

	private GenericPageField mField;
	private boolean mIsAmount;

	public GenericEditText(Context context) {
		super(context);
	}

	public GenericEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(GenericPageField field) {
		mField = field;
		setHint(field.getHint());
		if (field.getField_type().equalsIgnoreCase("Number")) {
			setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}

	/**
	 * Makes this the amount row of a pay-now page, filled with the page amount. Its value is the
	 * plain text, empty included: GenericPageFragment checks it itself.
	 */
	public void setAmount(String amount) {
		mIsAmount = true;
		setText(amount);
	}

	public String getSelectedValue() {
		String value = getText().toString().trim();
		if (!mIsAmount && value.length() == 0 && mField != null && mField.isRequired()) {
			return "NULL";
		}
		return value;
	}
}
