/*
 * Toggles the image filter of a RecentFragment's recent list. invoke copies this object through
 * create and runs invokeSuspend at once, which logs an analytics event, sets the chip type and
 * reloads the list, in that order. The branch depends only on $enabled, and since nothing suspends
 * it always returns Unit.INSTANCE.
 */
package app.home;

import chips.ChipType;
import com.example.hazelfilemanager.ui.recent.RecentFragment;
import app.extensions.Analytics;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ImageChipFilter implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * True clears the filter to NoneChip with no filter on reload; false applies ImageChip.
     */
    public final boolean $enabled;
    public final RecentFragment this$0;

    /**
     * The continuation is dropped; only the flag and fragment are stored.
     */
    public ImageChipFilter(boolean z, RecentFragment homeActivity, Continuation continuation) {
        this.$enabled = z;
        this.this$0 = homeActivity;
    }

    public final Object create(Object obj, Continuation continuation) {
        return new ImageChipFilter(this.$enabled, this.this$0, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation continuation) {
        // The scope passed to create is not used by it.
        return ((ImageChipFilter) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        if (this.$enabled) {
            Analytics.logEvent(this.this$0.requireContext(), "recent_filter_disabled");
            this.this$0.setChipsType(ChipType.NoneChip);
            // No chip: the whole list, not read again.
            this.this$0.loadRecentData(false, null);
        } else {
            Analytics.logEvent(this.this$0.requireContext(), "recent_filter_selected_images");
            this.this$0.setChipsType(ChipType.ImageChip);
            // Only the image files, not read again.
            this.this$0.loadRecentData(false, ChipType.ImageChip);
        }
        return Unit.INSTANCE;
    }
}
