/*
 * Stores InterstitialState by enum constant name and reads it back by name.
 */
package com.valdano.crm.db.entity.converter

import androidx.room.TypeConverter
import com.valdano.crm.db.model.InterstitialState

class InterstitialStateConverter {

    @TypeConverter
    fun fromStateData(state: InterstitialState): String {
        return state.name
    }

    @TypeConverter
    fun toStateData(state: String): InterstitialState? {
        // valueOf throws on a name with no matching constant.
        return InterstitialState.valueOf(state)
    }
}
