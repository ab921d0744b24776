package com.galnevel.sections.snapinfo;

import com.galnevel.sections.scorecard.SCHomeFragment;

/**
 * The app's own info tab (tab 1001, the "powered by" logo tab). It stores no content of its own,
 * so it shows what the tab holds, as SCHomeFragment does: the tab's icon and name.
 */
public class SnapInfoFragment extends SCHomeFragment
{
	@Override
	protected String getScreenName()
	{
		return "SNAPINFO_SCREEN";
	}
}
