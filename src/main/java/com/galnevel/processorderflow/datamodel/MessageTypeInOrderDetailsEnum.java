package com.galnevel.processorderflow.datamodel;

public enum MessageTypeInOrderDetailsEnum {
}
