/*
 * Dialog dismiss listener that resets the shared AppState.isDialogShowing flag to false on every
 * dismiss.
 */
package app.home;

import android.content.DialogInterface;
import app.extensions.AppState;

public final class DismissFlagResetListener implements DialogInterface.OnDismissListener {
    public final int kind;

    public DismissFlagResetListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Case 0 and every other kind do the same assignment, so the value of kind has no effect
        // here.
        switch (kind) {
            case 0:
                AppState.isDialogShowing = false;
                break;
            default:
                AppState.isDialogShowing = false;
                break;
        }
    }
}
