/*
 * Reads the saved cards from the database into mCards and shows them in a list whose adapter reads
 * mCards directly. The cards are loaded on create and again after each save, and each load
 * replaces the list and then notifies the adapter. Every database use opens the shared handle and
 * closes it in a finally block. The add dialog stores a card only when all four fields are
 * non-empty after trimming.
 */
package com.galnevel.stripepayment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.db.DBProvider;
import com.galnevel.play.R;

import java.util.ArrayList;

/**
 * The app's saved Stripe cards (table stripe_tokens). Picking one finishes with RESULT_OK and its
 * token in the "TOKEN" extra. A card is added by typing its name, type, last four digits and
 * token, which are stored as they are: no card network is asked.
 */
public class CardsListActivity extends Activity implements View.OnClickListener
{
	/**
	 * Starts empty so the adapter can draw before the first load. loadCards replaces this list
	 * with a new one instead of changing it in place.
	 */
	private ArrayList<StripeTokensTypesModel> mCards = new ArrayList<StripeTokensTypesModel>();
	private CardsAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cards_list_activity);
		ListView listView = (ListView) findViewById(R.id.stripeCardsListView);
		// The empty view appears in place of the list while getCount is 0.
		listView.setEmptyView(findViewById(R.id.TextView_noCards));
		mAdapter = new CardsAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent data = new Intent();
				// The clicked position indexes mCards directly, in the same order the adapter
				// draws them.
				data.putExtra("TOKEN", mCards.get(position).getToken());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		findViewById(R.id.Button_addCard).setOnClickListener(this);
		loadCards();
	}

	private void loadCards()
	{
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		try
		{
			mCards = bdPro.getStripeTokensTableManager().getAllTokens(this);
		}
		finally
		{
			// The close in finally runs even when the query throws, so the handle is not left
			// open.
			bdPro.close();
		}
		// The adapter holds no copy of its own, so it must be told after mCards is replaced or the
		// list keeps showing old rows.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		// Only Button_addCard is given this listener, so any click here opens the add-card form.
		final View form = getLayoutInflater().inflate(R.layout.add_card_dialog, null);
		new AlertDialog.Builder(this)
				.setTitle(R.string.sections_add_card)
				.setView(form)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.sections_save, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						StripeTokensTypesModel card = new StripeTokensTypesModel();
						card.setCardName(getText(form, R.id.EditText_cardName));
						card.setCardType(getText(form, R.id.EditText_cardType));
						card.setCardsLastFourNumbers(getText(form, R.id.EditText_cardLastFour));
						card.setToken(getText(form, R.id.EditText_cardToken));
						// The values are already trimmed, so a field holding only spaces counts as
						// empty. The dialog still closes after the toast and nothing is saved.
						if(card.getCardName().length() == 0 || card.getCardType().length() == 0
								|| card.getCardsLastFourNumbers().length() == 0 || card.getToken().length() == 0)
						{
							Toast.makeText(CardsListActivity.this, R.string.please_fill_fields, Toast.LENGTH_SHORT).show();
							return;
						}
						DBProvider bdPro = DBProvider.getDatabaseHandle();
						bdPro.open();
						try
						{
							bdPro.getStripeTokensTableManager().saveStripeTokensDataIntoSQLite(CardsListActivity.this, card);
						}
						finally
						{
							bdPro.close();
						}
						// The list is read back from the database, not appended in memory, so it
						// shows whatever the table now holds.
						loadCards();
					}
				}).show();
	}

	private String getText(View form, int id)
	{
		// Trims surrounding spaces. The same form view must have been inflated with these ids.
		return ((EditText) form.findViewById(id)).getText().toString().trim();
	}

	private class CardsAdapter extends BaseAdapter
	{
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
			// A recycled row is reused and only its two texts are reset below.
			if(convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.cards_list_item, null);
			}
			// For example, card type "X" with last four "1234" shows as "X **** 1234".
			StripeTokensTypesModel card = mCards.get(position);
			((TextView) convertView.findViewById(R.id.TextView_cardName)).setText(card.getCardName());
			((TextView) convertView.findViewById(R.id.TextView_cardNumber)).setText(card.getCardType() + " **** "
					+ card.getCardsLastFourNumbers());
			return convertView;
		}
	}
}
