package com.galnevel.utilities;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Shrinks the activity's content to the area the soft keyboard leaves visible, for screens where
 * the window does not resize by itself (full screen). Call removeListener when the view goes.
 */
public class AdjustResizeOnKeyBoardPopup {

	private View mChildOfContent;
	private int mUsableHeightPrevious;
	private FrameLayout.LayoutParams mFrameLayoutParams;
	private int mOriginalHeight;
	private ViewTreeObserver.OnGlobalLayoutListener mListener;

	public static AdjustResizeOnKeyBoardPopup assistActivity(Activity activity) {
		return new AdjustResizeOnKeyBoardPopup(activity);
	}

	private AdjustResizeOnKeyBoardPopup(Activity activity) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		if (mChildOfContent == null)
			return;
		mFrameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
		mOriginalHeight = mFrameLayoutParams.height;
		mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		};
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(mListener);
	}

	private void possiblyResizeChildOfContent() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		int usableHeightNow = r.bottom - r.top;
		if (usableHeightNow != mUsableHeightPrevious) {
			int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			if (heightDifference > usableHeightSansKeyboard / 4) {
				// keyboard probably just became visible
				mFrameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
			} else {
				mFrameLayoutParams.height = mOriginalHeight;
			}
			mChildOfContent.requestLayout();
			mUsableHeightPrevious = usableHeightNow;
		}
	}

	/** Stops following the keyboard and gives the content its own height back. */
	@SuppressWarnings("deprecation")
	public void removeListener() {
		if (mChildOfContent == null || mListener == null)
			return;
		mChildOfContent.getViewTreeObserver().removeGlobalOnLayoutListener(mListener);
		mListener = null;
		mFrameLayoutParams.height = mOriginalHeight;
		mChildOfContent.requestLayout();
	}
}
