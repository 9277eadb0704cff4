package app.storage

/** The type of StorageActivity.storageHolder, which the home screen's storage card reads; it carries nothing. */
class StorageHolder
