/*
 * Entry point whose one method returns the LocalZencastUpdateApi used to post notifications.
 */
package com.valdano.crm.api.local

interface LocalZencastApi {

    fun provideUpdateApi(): LocalZencastUpdateApi
}
