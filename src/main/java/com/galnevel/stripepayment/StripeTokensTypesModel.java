package com.galnevel.stripepayment;

/** A saved Stripe card token of the app: the token, card type, name and last four digits. */
public class StripeTokensTypesModel {

	private String token;
	private String cardType;
	private String cardName;
	private String cardsLastFourNumbers;
	private String appID;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/** The card type, as getCardType. */
	public String getType() {
		return cardType;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCardsLastFourNumbers() {
		return cardsLastFourNumbers;
	}

	public void setCardsLastFourNumbers(String cardsLastFourNumbers) {
		this.cardsLastFourNumbers = cardsLastFourNumbers;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}
}
