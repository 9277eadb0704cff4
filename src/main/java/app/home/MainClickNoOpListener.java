package app.home;

import android.view.View;

import com.example.hazelfilemanager.MainActivity;

public final class MainClickNoOpListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Only reads the static flag; the click has no other effect.
        boolean ignored = MainActivity.recentRefreshPending;
    }
}
