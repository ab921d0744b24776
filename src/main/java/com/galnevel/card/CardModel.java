package com.galnevel.card;

public class CardModel {
}
