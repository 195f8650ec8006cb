/*
 * Declares an empty public class with no members.
 */
package com.badlogic.gdx.pay.android.googleplay.billing.converter;

public class OfferToInAppPurchaseConverter {
}
