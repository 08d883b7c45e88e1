/*
 * Stores PNState by enum constant name and reads it back by name.
 */
package com.valdano.crm.db.entity.converter

import androidx.room.TypeConverter
import com.valdano.crm.contract.model.PNState

class PNStateConverter {

    @TypeConverter
    fun fromStateData(state: PNState): String {
        return state.name
    }

    @TypeConverter
    fun toStateData(state: String): PNState? {
        // Unknown names make valueOf throw.
        return PNState.valueOf(state)
    }
}
