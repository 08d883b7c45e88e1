/*
 * Supplies the CRM database by handing the given Context to CrmDatabase.getInstance.
 */
package com.daltavia.crm.di

import android.content.Context
import com.daltavia.crm.db.CrmDatabase

internal interface CrmModule {

    companion object {

        fun provideCrmDatabase(
            context: Context
        ): CrmDatabase = CrmDatabase.getInstance(context)
    }
}
