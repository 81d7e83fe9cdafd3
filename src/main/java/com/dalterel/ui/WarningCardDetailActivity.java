package com.dalterel.ui;

import android.os.Bundle;

import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * Detail of a warning or appreciation card, opened from NotificationActivity with the card_type,
 * CALL_FROM and ID extras. The title follows card_type; nothing else is shown.
 */
public class WarningCardDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        // card_type "W" means warning cards; any other value means appreciation cards.
        String cardType = getIntent().getStringExtra("dalterel.intent.extra.card_type");
        getSupportActionBar().setTitle("W".equals(cardType) ? "Warning Cards" : "Appreciation Cards");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
