package app.dialogs

/** What a permission dialog asks for, or how it ended (GRANTED, CANCELLED). */
enum class PermissionType {
    MANAGE_ALL, OPEN_SETTINGS, GRANTED, CANCELLED,
    SD_PERMISSION, DATA_FOLDER_PERMISSION, OBB_FOLDER_PERMISSION, DATA_SD_FOLDER_PERMISSION
}
