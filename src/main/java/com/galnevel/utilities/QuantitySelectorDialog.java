package com.galnevel.utilities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.galnevel.play.R;

/**
 * Asks for a quantity as a number and reports it to an IUpdateQuantity with the row position and
 * the view that opened the dialog.
 */
public class QuantitySelectorDialog extends DialogFragment {

	private android.view.View mView;
	private IUpdateQuantity mListener;
	private int mPosition;
	private int mQuantity;

	public QuantitySelectorDialog() {
	}

	public QuantitySelectorDialog(android.view.View v) {
		mView = v;
	}

	/** @param quantity the current quantity, shown as the start value when above zero */
	public void setIUpdateQuantityListener(IUpdateQuantity listener, int position, int quantity) {
		mListener = listener;
		mPosition = position;
		mQuantity = quantity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final EditText input = new EditText(getActivity());
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		if (mQuantity > 0) {
			input.setText(String.valueOf(mQuantity));
			input.setSelection(input.getText().length());
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.select_qty)
				.setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						int qty;
						try {
							qty = Integer.parseInt(input.getText().toString().trim());
						} catch (NumberFormatException e) {
							qty = -1;
						}
						if (qty < 0) {
							Toast.makeText(getActivity(), R.string.please_enter_valid_number, Toast.LENGTH_SHORT).show();
						} else if (mListener != null) {
							mListener.updateQuantity(qty, mPosition, mView);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}
