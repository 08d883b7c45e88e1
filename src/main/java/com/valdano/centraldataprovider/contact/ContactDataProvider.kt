package com.valdano.centraldataprovider.contact

import com.valdano.centraldataprovider.util.CentralDataProviderLogger
import kotlinx.coroutines.sync.Mutex

class ContactDataProvider(
    private val contactsGetter: ContactsGetter,
) {
    private val activeDataStream = mutableMapOf<String, Any>()
    private val mutex = Mutex()

    private val tag = "ContactDataProvider"
    /**
     * Resolved on first use, so constructing the provider never touches the logger singleton.
     */
    private val logger by lazy {
        CentralDataProviderLogger.getInstance()
    }


}
