package com.daltavia.crm.impl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valdano.rn.crm.contract.NotificationIntentProvider
import javax.inject.Inject

/**
 * A notification click opens DeeplinkHandlerActivity with the notification's bundle, which hands
 * it to NotificationActionProcessor. The activity is named by class name: it belongs to the app
 * part, which the CRM part does not compile against.
 */
class NotificationIntentProviderImpl @Inject constructor() : NotificationIntentProvider() {

    override fun getIntentForDeeplinkHandlerActivity(context: Context, bundle: Bundle): Intent {
        return Intent()
            .setClassName(context, "com.daltavia.DeeplinkHandlerActivity")
            .putExtras(bundle)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
