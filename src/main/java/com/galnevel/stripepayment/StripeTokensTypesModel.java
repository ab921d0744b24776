package com.galnevel.stripepayment;

public class StripeTokensTypesModel {
}
