package app.database

// Wraps a Boolean callback so that it is always invoked with true
fun TrueCallbackAdapter(callback: (Boolean)->Unit) = { _: Boolean ->callback(true) }
