/*
 * Holds the string resources and the id counter shared by the random notification code.
 */
package app.alarm

import filemanager.files.fileexplorer.R

/** Texts of the random notification, shown in turn, and the id of the last one posted. */
object NotificationContent {
    /**
     * Five entries, so any index into this list must stay between 0 and 4.
     */
    val notificationTextList: List<Int> = listOf(
        R.string.random_notification_1,
        R.string.random_notification_2,
        R.string.random_notification_3,
        R.string.random_notification_4,
        R.string.random_notification_5
    )

    /** Id of the last child notification; 100 is the group summary's. */
    var notificationId = 100
}
