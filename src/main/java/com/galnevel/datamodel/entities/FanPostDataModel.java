package com.galnevel.datamodel.entities;

public class FanPostDataModel {
}
