package com.galnevel.processorderflow;

public enum OrderStatuses {
}
