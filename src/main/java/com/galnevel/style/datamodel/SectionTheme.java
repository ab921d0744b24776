package com.galnevel.style.datamodel;

public class SectionTheme {
}
