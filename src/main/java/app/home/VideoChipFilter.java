package app.home;

import chips.ChipType;
import com.example.hazelfilemanager.HomeActivity;
import app.extensions.Analytics;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.example.hazelfilemanager.HomeActivity$initChipsRv$1$1$2", f = "HomeActivity.kt", l = {}, m = "invokeSuspend")
public final class VideoChipFilter extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final boolean $enabled;
    public final HomeActivity this$0;

    public VideoChipFilter(boolean z, HomeActivity homeActivity, Continuation continuation) {
        super(2, continuation);
        this.$enabled = z;
        this.this$0 = homeActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VideoChipFilter(this.$enabled, this.this$0, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation continuation) {
        return ((VideoChipFilter) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // A tap on an already active chip clears the filter instead of selecting it again.
        if (this.$enabled) {
            Analytics.logEvent(this.this$0, "recent_filter_disabled");
            this.this$0.setChipsType(ChipType.NoneChip);
            // Mask 3 marks both arguments as defaulted, so the false and null passed here are not
            // used.
            HomeActivity.refreshData$default(this.this$0, false, null, 3);
        } else {
            Analytics.logEvent(this.this$0, "recent_filter_selected_videos");
            this.this$0.setChipsType(ChipType.VideoChip);
            // Mask 1 leaves only the first argument defaulted; the video chip type is passed
            // through.
            HomeActivity.refreshData$default(this.this$0, false, ChipType.VideoChip, 1);
        }
        return Unit.INSTANCE;
    }
}
