package app.common

/** A callback that takes nothing and returns nothing. */
typealias NoArgCallback = () -> Unit
