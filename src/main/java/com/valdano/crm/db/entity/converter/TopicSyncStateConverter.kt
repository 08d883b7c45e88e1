/*
 * Writes a TopicState to the database as its integer state value.
 */
package com.valdano.crm.db.entity.converter

import androidx.room.TypeConverter
import com.valdano.crm.contract.model.TopicState

class TopicSyncStateConverter {
    @TypeConverter
    fun fromState(state : TopicState) : Int{
        return state.state
    }
}
