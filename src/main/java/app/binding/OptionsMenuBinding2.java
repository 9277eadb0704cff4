package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import filemanager.files.fileexplorer.R;
import views.ViewFinder;

/**
 * The five action rows of a menu: copy, delete, more, move and share.
 */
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
     * All five rows are required and rootView must be a LinearLayout. Lookups run in field order
     * and stop at the first missing row.
     */
    public static OptionsMenuBinding2 bind( View rootView) {
        int id;
        id = R.id.copyLl;
        LinearLayout copyLl = (LinearLayout) ViewFinder.findChildView(R.id.copyLl, rootView);
        if (copyLl != null) {
            id = R.id.deleteLl;
            LinearLayout deleteLl = (LinearLayout) ViewFinder.findChildView(R.id.deleteLl, rootView);
            if (deleteLl != null) {
                id = R.id.moreLl;
                LinearLayout moreLl = (LinearLayout) ViewFinder.findChildView(R.id.moreLl, rootView);
                if (moreLl != null) {
                    id = R.id.moveLl;
                    LinearLayout moveLl = (LinearLayout) ViewFinder.findChildView(R.id.moveLl, rootView);
                    if (moveLl != null) {
                        id = R.id.shareLl;
                        LinearLayout shareLl = (LinearLayout) ViewFinder.findChildView(R.id.shareLl, rootView);
                        if (shareLl != null) {
                            return new OptionsMenuBinding2((LinearLayout) rootView, copyLl, deleteLl, moreLl, moveLl, shareLl);
                        }
                    }
                }
            }
        }
        // id holds the last id tried, which is the missing one, so the message names the row that
        // was not found.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
