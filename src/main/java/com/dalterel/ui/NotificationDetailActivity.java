/*
 * Forwards a tapped notification to its screen and then closes itself. It reads the NOTICE_TYPE
 * extra, picks a target activity by case-insensitive match and copies six string values into a
 * bundle under fixed keys. It then starts the target with them. An unknown or missing type starts
 * nothing. The screen finishes in every case, so it never stays on the back stack.
 */
package com.dalterel.ui;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.dalterel.Fragment.PreviousWarningCardFragment;
import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import core.base.ui.BaseActivity;

public class NotificationDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.content_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The type must be present as a String. A value of another type reads as null and skips
        // forwarding.
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey(AppUtils.NOTICE_TYPE) && getIntent().getStringExtra(AppUtils.NOTICE_TYPE) != null){
            Intent intent = null;
            Bundle bundle = new Bundle();
            // Notice and Work open the same view screen and differ only in the NOTICE_TYPE value
            // forwarded.
            if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("Notice")){
                intent = new Intent(NotificationDetailActivity.this, NotificationViewActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("Work")){
                intent = new Intent(NotificationDetailActivity.this, NotificationViewActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("WCardApproval")){
                intent = new Intent(NotificationDetailActivity.this, AdminWaningCardActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("WCardParent")){
                intent = new Intent(NotificationDetailActivity.this, FragmentHolderActivity.class);
                intent.putExtra("dalterel.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                intent.putExtra("dalterel.intent.extra.CALL_FROM", "Dashboard");

            } else if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("ParentNoteComment")){
                intent = new Intent(NotificationDetailActivity.this, AdminNoteDetailActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("Outpass")){
                intent = new Intent(NotificationDetailActivity.this, OutpassActivity.class);
            }

            // Every target gets the same bundle. Source extras that are absent are forwarded as
            // null.
            bundle.putString("extra_activity_from", "Notification");
            bundle.putString("dalterel.intent.extra.ID", getIntent().getStringExtra(AppUtils.ID_EXTRA));
            bundle.putString("dalterel.intent.extra.NOTICE_TYPE", getIntent().getStringExtra(AppUtils.NOTICE_TYPE));
            bundle.putString("dalterel.intent.extra.CLASS_ID", getIntent().getStringExtra(AppUtils.CLASS_ID));
            bundle.putString(AppUtils.EXTRA_ITEM_NAME, getIntent().getStringExtra(AppUtils.EXTRA_ITEM_NAME));
            bundle.putString("dalterel.intent.extra.STUDENT_ID", getIntent().getStringExtra(AppUtils.STUDENT_ID_EXTRA));

            if (intent != null)
                startActivity(intent.putExtras(bundle));
        }
        // Runs whether or not a target was started.
        finish();
    }
}
