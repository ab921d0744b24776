package com.galnevel.customize;

/**
 * How the home screen shows its tabs. The first seven follow the settings' layout_id (1 to 7,
 * declared in that order); express apps get BOTTOM_SLIDER_EXPRESS. The last two are the bar
 * views SetCustomView builds inside a layout.
 */
public enum ViewType {
	BOTTOM_SLIDER_FIX,
	LEFT_SLIDER,
	RIGHT_SLIDER,
	BOTTOM_SLIDER_TWO_ROW,
	MORE_SCREEN_FIRST,
	SINGLE_ROW_SLIDER,
	TOP_SLIDER_TWO_ROW,
	BOTTOM_SLIDER_EXPRESS,
	BOTTOM_SLIDER_HORIZONTAL_LIST_VIEW,
	GRID_VIEW
}
