package com.galnevel.processorderflow.datamodel;

/** Which status change a preset order message belongs to; ERROR when none applies. */
public enum MessageTypeInOrderDetailsEnum {
	CONFIRM, DISPATCH, REJECT, ERROR
}
