package futures;

import u2.ListenableFuture;
import java.util.Objects;

/** AbstractFuture that can be set via the public {@code set} and {@code setFuture} methods. */
public final class SettableResultFuture<V extends Object> extends AbstractFuture<V> {
  public final boolean set(V value) {
    // Null is stored as the NULL marker, since a null field means this future is not yet
    // completed.
    Object newValue = (value == null) ? AbstractFuture.NULL : value;
    // Only the first completion wins; later calls find the field non-null and return false.
    if (ATOMIC_HELPER.casValue(this, null, newValue)) {
      AbstractFuture.complete(this);
      return true;
    }
    return false;
  }

  public final boolean setException(Throwable throwable) {
    AbstractFuture.Failure failure = new AbstractFuture.Failure(Objects.requireNonNull(throwable));
    if (ATOMIC_HELPER.casValue(this, null, failure)) {
      AbstractFuture.complete(this);
      return true;
    }
    return false;
  }

  public final boolean setFuture(ListenableFuture<? extends V> future) {
    future.getClass();
    Object localValue = value;
    if (localValue == null) {
      if (future.isDone()) {
        Object value = AbstractFuture.getFutureValue(future);
        if (ATOMIC_HELPER.casValue(this, null, value)) {
          AbstractFuture.complete(this);
          return true;
        }
        return false;
      }
      // The placeholder claims this future before the listener is attached, so no other set can
      // win meanwhile.
      AbstractFuture.SetFuture<V> valueToSet = new AbstractFuture.SetFuture<>(this, future);
      if (ATOMIC_HELPER.casValue(this, null, valueToSet)) {
        try {
          future.addListener(valueToSet, DirectExecutor.INSTANCE);
        } catch (Throwable t) {
          AbstractFuture.Failure failure;
          try {
            failure = new AbstractFuture.Failure(t);
          } catch (Throwable oomMostLikely) {
            // Building the failure can itself throw, so a shared instance is used instead.
            failure = AbstractFuture.Failure.FALLBACK_INSTANCE;
          }
          // Replaces the placeholder only if nothing else has completed this future since.
          ATOMIC_HELPER.casValue(this, valueToSet, failure);
        }
        return true;
      }
      localValue = value; // we lost the cas, fall through and maybe cancel
    }
    // The future has already been set to something. If it is cancellation we should cancel the
    // incoming future.
    if (localValue instanceof AbstractFuture.Cancellation) {
      future.cancel(((AbstractFuture.Cancellation) localValue).wasInterrupted);
    }
    return false;
  }

}
