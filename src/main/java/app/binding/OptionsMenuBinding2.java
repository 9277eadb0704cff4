/*
 * Binds a LinearLayout options bar with five LinearLayout items: copy, delete, more, move and
 * share. bind() looks them up in that order and stops at the first one not found, throwing an
 * exception that names it. getRoot() returns the outer layout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import filemanager.files.fileexplorer.R;
import androidx.viewbinding.ViewBindings;

public final class OptionsMenuBinding2 {
    public final LinearLayout rootView;

    public final LinearLayout copyLayout;

    public final LinearLayout deleteLayout;

    public final LinearLayout moreLayout;

    public final LinearLayout moveLayout;

    public final LinearLayout shareLayout;

    public OptionsMenuBinding2( LinearLayout rootView, LinearLayout copyLayout, LinearLayout deleteLayout, LinearLayout moreLayout,
                                LinearLayout moveLayout,
                                LinearLayout shareLayout) {
        this.rootView = rootView;
        this.copyLayout = copyLayout;
        this.deleteLayout = deleteLayout;
        this.moreLayout = moreLayout;
        this.moveLayout = moveLayout;
        this.shareLayout = shareLayout;
    }

    /**
     * rootView must itself be a LinearLayout. The cast happens only after all five children are
     * found.
     */
    public static OptionsMenuBinding2 bind( View rootView) {
        int id;
        // id is assigned before each lookup so the error names the child that failed.
        id = R.id.copyLl;
        LinearLayout copyLl = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.copyLl);
        if (copyLl != null) {
            id = R.id.deleteLl;
            LinearLayout deleteLl = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.deleteLl);
            if (deleteLl != null) {
                id = R.id.moreLl;
                LinearLayout moreLl = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.moreLl);
                if (moreLl != null) {
                    id = R.id.moveLl;
                    LinearLayout moveLl = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.moveLl);
                    if (moveLl != null) {
                        id = R.id.shareLl;
                        LinearLayout shareLl = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.shareLl);
                        if (shareLl != null) {
                            return new OptionsMenuBinding2((LinearLayout) rootView, copyLl, deleteLl, moreLl, moveLl, shareLl);
                        }
                    }
                }
            }
        }
        // Example: if copyLl and deleteLl are found but moreLl is not, id is R.id.moreLl, the
        // message names it, and moveLl and shareLl are never looked up.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public LinearLayout getRoot() { return rootView; }
}
