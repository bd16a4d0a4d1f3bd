package com.ss.berris;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What the home offers of the billing: whether the user is premium, and the purchase flows.
 * Java, so that callers may read isPremium both as a property and as a call.
 */
public interface IPremium {

    enum PurchaseResult { PURCHASED_SINGLE, PURCHASED_VIP, EARN_POINTS, CANCELED }

    boolean isPremium();

    void requestPurchase(boolean vip, String from, Function1<PurchaseResult, Unit> callback);

    void goPremium(boolean vip, String from, Function1<PurchaseResult, Unit> callback);
}
