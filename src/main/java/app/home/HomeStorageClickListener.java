/*
 * Click listener whose kind, fixed at construction, picks which static field onClick reads; it
 * returns nothing and changes no state itself.
 */
package app.home;

import android.view.View;

import com.example.hazelfilemanager.MainActivity;
import com.example.hazelfilemanager.ui.storage.StorageActivity;
import app.storage.StorageHolder;

public final class HomeStorageClickListener implements View.OnClickListener {
    /**
     * 0 reads MainActivity.recentRefreshPending; any other value reads
     * StorageActivity.storageHolder.
     */
    public final int kind;

    public HomeStorageClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // Both branches only read a static field; the click has no other effect.
        switch (kind) {
            case 0:
                boolean refreshRecent = MainActivity.recentRefreshPending;
                break;
            default:
                StorageHolder holder = StorageActivity.storageHolder;
                break;
        }
    }
}
