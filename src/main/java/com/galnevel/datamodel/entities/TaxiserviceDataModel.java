package com.galnevel.datamodel.entities;

public class TaxiserviceDataModel {
}
