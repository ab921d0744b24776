package com.galnevel.entities.menu;

public class Menus_ApiResponse {
}
