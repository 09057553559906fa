/*
 * Shows one full-screen, non-cancelable progress dialog for callers on any thread, and keeps it in
 * a static weak reference so that repeated showProgressDialog calls reuse the live dialog instead
 * of stacking new ones. Each static helper posts its work to the activity's UI thread, so show,
 * callback and close requests from one caller run there in the order they were posted. onCreate
 * finds the layout and its views by resource name at runtime. update scales a fraction onto a bar
 * of maxProgress steps. A skip button shows only while a callback is set, and pressing it asks for
 * confirmation before reporting true.
 */
package com.quanetra.plugin.nativeutils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class SubpkgProgressDialog extends android.app.AlertDialog {
    /**
     * Resolution of the bar: a fraction passed to update is multiplied by this, so 0.25 becomes
     * 250 of 1000. onCreate reads it for setMax, so a change must be made before the dialog is
     * first shown.
     */
    public int maxProgress = 1000;
    public ProgressBar progressBar;
    public TextView contentText;
    public Button skipButton;
    /**
     * Null hides the skip button through refreshSkipButton; a non-null value makes the button
     * visible and is invoked with true after the user confirms.
     */
    public BoolCallback callback = null;

    public SubpkgProgressDialog(Context context) {
        super(context);
    }

    public static BoolCallback getCallback(SubpkgProgressDialog dialog) {
        return dialog.callback;
    }

    /**
     * The reference is weak so this static field does not keep a dismissed dialog, or the activity
     * it was built on, reachable. It is null before the first show and after closeProgressDialog.
     * The helpers below read and write it only inside UI-thread runnables.
     */
    public static WeakReference<SubpkgProgressDialog> currentDialog;
    public static WeakReference<SubpkgProgressDialog> setCurrentDialog(WeakReference<SubpkgProgressDialog> dialog) {
        currentDialog = dialog;
        return currentDialog;
    }

    public static WeakReference<SubpkgProgressDialog> getCurrentDialog() {
        return currentDialog;
    }

    /**
     * Dismisses the dialog if it is still reachable. It then clears and nulls the reference either
     * way, so the next showProgressDialog builds a fresh dialog even when the old one was already
     * collected.
     */
    public static void closeProgressDialog(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentDialog() != null) {
                    android.app.AlertDialog dialog = getCurrentDialog().get();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    getCurrentDialog().clear();
                    setCurrentDialog(null);
                }
            }
        });
    }

    /**
     * If no live dialog exists when the runnable runs, the callback is dropped rather than kept
     * for a later dialog. Calling this after showProgressDialog on the same activity works because
     * both runnables queue on one UI thread.
     */
    public static void setDialogCallback(Activity activity, BoolCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SubpkgProgressDialog dialog = null;
                if (getCurrentDialog() != null) {
                    dialog = getCurrentDialog().get();
                }

                if (dialog != null) {
                    dialog.SetCallback(callback);
                }
            }
        });
    }

    public static void showProgressDialog(Activity activity, float progress, String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SubpkgProgressDialog dialog = null;
                if (getCurrentDialog() != null) {
                    dialog = getCurrentDialog().get();
                }
                if (dialog == null) {
                    // show must come before update: onCreate runs during show and binds
                    // progressBar, and without it update would return early. For example, progress
                    // 0.5 then sets the bar to 500.
                    dialog = new SubpkgProgressDialog(activity);
                    dialog.show();
                    setCurrentDialog(new WeakReference<>(dialog));
                }
                dialog.update(progress, text);
            }
        });
    }

    /**
     * Needs onCreate to have run, because refreshSkipButton dereferences skipButton.
     * setDialogCallback only reaches dialogs that have already been shown.
     */
    public void SetCallback(BoolCallback callback) {
        this.callback = callback;
        refreshSkipButton();
    }

    public final void refreshSkipButton() {
        // INVISIBLE rather than GONE keeps the button's space in the layout, so toggling the
        // callback does not shift the other views.
        this.skipButton.setVisibility(this.callback != null ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view and string in this class is resolved by name against the host package.
        // getIdentifier returns 0 for a name it cannot find.
        int contentView = this.getContext().getApplicationContext().getResources().getIdentifier("subpkg_progress_dialog_quanetra", "layout", this.getContext().getPackageName());
        setContentView(contentView);
        int pgbId = this.getContext().getApplicationContext().getResources().getIdentifier("pgb_main", "id", this.getContext().getPackageName());
        progressBar = findViewById(pgbId);
        progressBar.setIndeterminate(false);
        progressBar.setMax(maxProgress);
        progressBar.setProgress(0);
        progressBar.setInterpolator(new BounceInterpolator());
        int txtID = this.getContext().getApplicationContext().getResources().getIdentifier("tv_content", "id", this.getContext().getPackageName());
        contentText = findViewById(txtID);

        int btnID = this.getContext().getApplicationContext().getResources().getIdentifier("btn_skip", "id", this.getContext().getPackageName());
        skipButton = findViewById(btnID);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The skip path only opens a confirmation when a callback is set; with none, the
                // click does nothing. Choosing No just closes the confirmation and leaves the
                // progress dialog up.
                if (getCallback(SubpkgProgressDialog.this) != null) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                    int title = SubpkgProgressDialog.this.getContext().getApplicationContext().getResources().getIdentifier("progress_confirm_title", "string", SubpkgProgressDialog.this.getContext().getPackageName());
                    int msg = SubpkgProgressDialog.this.getContext().getApplicationContext().getResources().getIdentifier("progress_confirm_msg", "string", SubpkgProgressDialog.this.getContext().getPackageName());
                    int yes = SubpkgProgressDialog.this.getContext().getApplicationContext().getResources().getIdentifier("progress_confirm_yes", "string", SubpkgProgressDialog.this.getContext().getPackageName());
                    int no = SubpkgProgressDialog.this.getContext().getApplicationContext().getResources().getIdentifier("progress_confirm_no", "string", SubpkgProgressDialog.this.getContext().getPackageName());
                    builder.setTitle(title);
                    builder.setMessage(msg);
                    builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // The callback is read again at click time, so whichever callback is
                            // current when Yes is pressed receives true; if it was cleared, no one.
                            BoolCallback callback = getCallback(SubpkgProgressDialog.this);
                            if (callback != null) {
                                callback.onCallback(true);
                            }
                        }
                    });
                    builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    android.app.AlertDialog destroyDialog = builder.create();
                    destroyDialog.show();
                    // Touching outside does not close the confirmation, so only its buttons or the
                    // back key do.
                    destroyDialog.setCanceledOnTouchOutside(false);
                }
            }
        });

        // The back key cannot dismiss the progress dialog, so closeProgressDialog is the only path
        // in this class that ends it.
        this.setCancelable(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        refreshSkipButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        // FLAG_NOT_FOCUSABLE keeps the window from taking input focus. The decor flags hide the
        // status and navigation bars while the dialog is up.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().setBackgroundDrawableResource(android.R.color.black);
    }

    /**
     * The cast truncates and ProgressBar clamps to 0..max. For example, 0.9995 gives 999, and 1.2
     * gives 1200, which is shown as 1000. A call that comes before onCreate is ignored.
     */
    public void update(float progress, String text) {
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress((int) (progress * maxProgress));
        contentText.setText(text);
    }
}
