package com.galnevel.style.datamodel;

public class HomeBottomBar {
}
