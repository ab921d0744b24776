package com.galnevel.spendloyalty.model;

public class SpendLoyaltyGetPointsModel {
}
