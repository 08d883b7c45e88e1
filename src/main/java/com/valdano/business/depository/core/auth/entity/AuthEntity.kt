/*
 * One row of the auth table, keyed by keyId; auth may be null.
 */
package com.valdano.business.depository.core.auth.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "auth")
data class AuthEntity(
    @PrimaryKey val keyId: String,
    val auth: String?
)
