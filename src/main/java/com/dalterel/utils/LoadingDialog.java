package com.dalterel.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message, shown while a request runs; it cannot be cancelled by the user.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(false);
    }

    /**
     * Dismisses the dialog if it shows, unless its activity is already finishing; ctx may be null
     * (a fragment's context after its detach).
     */
    public void dismissDialog(Context ctx) {
        if (ctx instanceof Activity && (((Activity) ctx).isFinishing() || ((Activity) ctx).isDestroyed())) {
            return;
        }
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (IllegalArgumentException ignored) {
            // The window was already detached.
        }
    }

    public void dismiss(Context ctx) {
        dismissDialog(ctx);
    }

    public void close(Context ctx) {
        dismissDialog(ctx);
    }

    public void hide(Context ctx) {
        dismissDialog(ctx);
    }

    public void dismissSafely(Context ctx) {
        dismissDialog(ctx);
    }
}
