package com.galnevel.customize;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.galnevel.datamodel.entities.ITypeData;

import java.util.ArrayList;

/**
 * List adapter over ITypeData rows whose views come from an OnSetViewListener: onViewSet builds a
 * row inside a new Call once, and onSetData binds each row shown in it.
 */
public class CustomizeAdapter extends BaseAdapter {

	private Context _context;
	private ArrayList<ITypeData> mList;
	private OnSetViewListener mListener;

	/**
	 * Row container: layouts are inflated into it, and it carries the data of the row it shows.
	 */
	public static class Call extends FrameLayout {
		private ITypeData mData;
		private View mView;

		public Call(Context context) {
			super(context);
		}

		public ITypeData getData() {
			return mData;
		}
	}

	public interface OnSetViewListener {
		/** Builds a row's view, usually by inflating a layout into call. */
		public View onViewSet(Context context, Call call);

		/** Binds the data of the row at position to the view onViewSet returned. */
		public void onSetData(View view, ITypeData data, int position);
	}

	public CustomizeAdapter(Context context) {
		_context = context;
	}

	public CustomizeAdapter(ArrayList<ITypeData> list, Context context) {
		_context = context;
		mList = list;
	}

	public void setList(ArrayList<ITypeData> list) {
		mList = list;
	}

	public void setAdapterListener(OnSetViewListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Call call = (Call) convertView;
		if (call == null) {
			call = new Call(_context);
			call.mView = mListener.onViewSet(_context, call);
		}
		call.mData = mList.get(position);
		mListener.onSetData(call.mView, call.mData, position);
		return call;
	}
}
