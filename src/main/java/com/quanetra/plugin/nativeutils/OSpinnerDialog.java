/*
 * A full-screen loading dialog with a progress bar and tip text, held in one static instance
 * shared by all callers. setSpinnerVisble and setSpinnerText post their work to the UI thread of
 * the activity passed in; showing creates the instance when needed, while hiding dismisses it and
 * clears its text but keeps it for reuse. The views come from a layout found by name in onCreate,
 * which runs on the first show.
 */
package com.quanetra.plugin.nativeutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

public class OSpinnerDialog extends Dialog {
    public TextView tipText;
    public ProgressBar progressBar;

    /**
     * Created on the first show with that call's activity. Later calls reuse it, even when they
     * pass a different activity, until that activity is finishing or destroyed; the next show
     * then creates it again with its own activity.
     */
    static public OSpinnerDialog instance = null;

    static public OSpinnerDialog getInstance() {
        return instance;
    }
    static public OSpinnerDialog setInstance(OSpinnerDialog instance) {
        OSpinnerDialog.instance = instance;
        return instance;
    }

    static public void setSpinnerText(final Activity activity, final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Text sent while no dialog exists is dropped, not kept for the next show.
                if (OSpinnerDialog.getInstance() != null)
                    OSpinnerDialog.getInstance().setText(text);
            }
        });
    }

    static public void setSpinnerVisble(final Activity activity, final boolean visble) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visble) {
                    // A dialog whose owner activity is finishing or destroyed is replaced by a new
                    // one owned by the activity passed now; setInstance returns the new dialog so
                    // its owner is set in the same expression.
                    if (OSpinnerDialog.getInstance() == null || OSpinnerDialog.getInstance().getOwnerActivity().isFinishing()
                            || OSpinnerDialog.getInstance().getOwnerActivity().isDestroyed()) {
                        OSpinnerDialog.setInstance(new OSpinnerDialog(activity)).setOwnerActivity(activity);
                    }
                    // The isShowing guard turns repeated show requests into no-ops.
                    if (!OSpinnerDialog.getInstance().isShowing()) {
                        OSpinnerDialog.getInstance().show();
                    }
                } else {
                    if (OSpinnerDialog.getInstance() != null) {
                        OSpinnerDialog.getInstance().dismiss();
                        // The instance only exists after a show, so onCreate has already assigned
                        // tipText here.
                        OSpinnerDialog.getInstance().setText(null);
                    }
                }
            }
        });
    }

    public OSpinnerDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are looked up by name: layout spinner_dialog_quanetra and ids pgb_spinner and
        // tv_tip must exist in the app. getIdentifier returns 0 for a missing name.
        int layId = getContext().getApplicationContext().getResources().getIdentifier("spinner_dialog_quanetra", "layout", getContext().getPackageName());
        setContentView(layId);
        int pgbId = getContext().getApplicationContext().getResources().getIdentifier("pgb_spinner", "id", getContext().getPackageName());
        int tvId = getContext().getApplicationContext().getResources().getIdentifier("tv_tip", "id", getContext().getPackageName());
        progressBar = findViewById(pgbId);
        tipText = findViewById(tvId);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps do not close it; back still can, since cancelable keeps its default.
        setCanceledOnTouchOutside(false);
        getWindow().setType(WindowManager.LayoutParams.LAST_SUB_WINDOW);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void setText(String text) {
        // tipText is null before the first show and when tv_tip is not in the layout.
        tipText.setText(text);
    }
}
