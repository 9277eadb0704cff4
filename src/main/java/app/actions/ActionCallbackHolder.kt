package app.actions

/** Carries the action a click should run. */
class ActionCallbackHolder(val callback: () -> Unit)
