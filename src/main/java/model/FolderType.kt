package model

/** What a file list shows; [value] is the "folder_type" intent extra. IMAGE and VIDEO stay first and second. */
enum class FolderType {
    IMAGE, VIDEO, AUDIO, DOCUMENTS, DOWNLOADS, APKS, ARCHIVES, FAVORITES, RECENT, RECYCLE,
    LARGE_FILES, ALL_IMAGES, ALL_VIDEOS, ALL_AUDIOS, SEARCH_ALL, SEARCH_STORAGE, STORAGE;

    val value: Int get() = ordinal
}
