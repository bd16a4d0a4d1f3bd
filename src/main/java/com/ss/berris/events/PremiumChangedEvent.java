package com.ss.berris.events;

public class PremiumChangedEvent {
    private final boolean premium;

    public PremiumChangedEvent(boolean premium) {
        this.premium = premium;
    }

    public boolean isPremium() {
        return premium;
    }
}
