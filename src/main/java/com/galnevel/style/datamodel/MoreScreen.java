package com.galnevel.style.datamodel;

public class MoreScreen {
}
