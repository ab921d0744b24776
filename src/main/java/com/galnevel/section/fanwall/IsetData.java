package com.galnevel.section.fanwall;

import com.galnevel.datamodel.entities.FanPostDataModel;

/** What the fan wall's screens ask of the fan wall fragment. */
public interface IsetData {
	/** Opens the comments of post (val: its position on the wall); a null post goes back to the wall. */
	public void setData(int val, FanPostDataModel post);

	/** Reloads the wall after a change (a like, say). */
	public void setDatafull();
}
