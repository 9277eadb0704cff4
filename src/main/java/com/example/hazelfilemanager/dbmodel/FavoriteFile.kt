/*
 * Identifies a favorite file by name, with id defaulting to zero.
 */
package com.example.hazelfilemanager.dbmodel

import androidx.annotation.Keep

@Keep
data class FavoriteFile(
    val id : Int = 0,
    var name : String
)
