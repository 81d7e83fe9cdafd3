/*
 * Picks one of two fixed titles from card_type and leaves the rest to PlainScreenActivity.
 */
package com.dalterel.ui;

/**
 * Warning or appreciation cards of a class subject, opened from AllTeacherTimeTableFragment and
 * TimeTableActivity. The title follows the card_type extra; below it the extras are shown.
 */
public class StudentWarningCardListActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        // card_type "W" means warning cards; any other value means appreciation cards.
        String cardType = getIntent().getStringExtra("dalterel.intent.extra.card_type");
        // With "W" on the left, a missing card_type (null) picks appreciation cards instead of
        // throwing.
        return "W".equals(cardType) ? "Warning Cards" : "Appreciation Cards";
    }
}
