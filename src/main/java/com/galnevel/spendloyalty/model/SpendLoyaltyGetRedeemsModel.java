package com.galnevel.spendloyalty.model;

public class SpendLoyaltyGetRedeemsModel {
}
