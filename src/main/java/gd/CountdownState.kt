package gd

/** Seconds left of the paywall's offer countdown. */
class CountdownState {
    var remainingSeconds: Long = 0L
}
