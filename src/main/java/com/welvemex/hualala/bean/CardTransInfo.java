package com.welvemex.hualala.bean;

/**
 * The name the card transaction query (network/QueryCardTransTask) builds its list under. The
 * list goes straight to the record screen, which reads it as CardRecord, so this is that class
 * under its other name and holds nothing of its own.
 */
public class CardTransInfo extends CardRecord {

	public CardTransInfo() {
	}
}
