/*
 * Data access for inference_table: a bulk insert that replaces rows on key conflict, random
 * sampling, and deletion by values of column i.
 */
package com.valdano.harmony_internal.eleven

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.valdano.harmony_internal.sdk.data.MMSInferenceData

@Dao
internal interface InferenceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertInferenceData(listInference: List<MMSInferenceData>)
    /**
     * Returns at most count rows in random order, fewer when the table is smaller, and an empty
     * list when it is empty.
     */
    @Query("SELECT  * FROM inference_table ORDER BY RANDOM() LIMIT :count")
    fun getInferenceData(count: Int):List<MMSInferenceData>
    /**
     * Room expands the list into one placeholder per id; an empty list deletes nothing.
     */
    @Query("DELETE FROM inference_table WHERE i IN (:inferenceIds)")
    fun deleteInferenceData(inferenceIds : List<String>)
}
