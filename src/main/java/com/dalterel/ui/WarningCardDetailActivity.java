/*
 * Chooses its title from card_type and otherwise behaves exactly like the base screen.
 */
package com.dalterel.ui;

/**
 * Detail of a warning or appreciation card, opened from NotificationActivity with the card_type,
 * CALL_FROM and ID extras. The title follows card_type; below it the extras are shown.
 */
public class WarningCardDetailActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        // card_type "W" means warning cards; any other value means appreciation cards.
        String cardType = getIntent().getStringExtra("dalterel.intent.extra.card_type");
        // Putting "W" first means an absent card_type yields "Appreciation Cards" rather than a
        // NullPointerException.
        return "W".equals(cardType) ? "Warning Cards" : "Appreciation Cards";
    }
}
