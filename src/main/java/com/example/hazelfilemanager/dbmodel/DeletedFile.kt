/*
 * Records a deleted file's name and path; date defaults to construction time in milliseconds.
 */
package com.example.hazelfilemanager.dbmodel

import androidx.annotation.Keep

@Keep
data class DeletedFile(
    val id: Int = 0,
    val name : String,
    val path: String,
    val date: Long = System.currentTimeMillis()
)
