package com.galnevel.entities.menu;

public class Rating {
}
