package com.dalterel.ui;

import android.os.Bundle;

import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * Warning or appreciation cards of a class subject, opened from AllTeacherTimeTableFragment and
 * TimeTableActivity. The title follows the card_type extra; nothing else is shown.
 */
public class StudentWarningCardListActivity extends BaseActivity {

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
