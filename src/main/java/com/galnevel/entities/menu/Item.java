package com.galnevel.entities.menu;

public class Item {
}
