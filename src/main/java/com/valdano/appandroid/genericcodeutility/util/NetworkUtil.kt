/*
 * Reports whether the device has a network. It can ask ConnectivityManager's active network each
 * time, or keep a cached flag that a connectivity broadcast receiver refreshes and passes on to
 * registered listeners. startListeningNetworkChanges adds a listener, registers the receiver only
 * once, then refreshes the cache right away. isConnected reads the cache and queries again only
 * while no receiver is registered. isNetworkConnected always queries and leaves the cache alone.
 */
package com.valdano.appandroid.genericcodeutility.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo

import com.valdano.appandroid.genericcodeutility.logger.GenericUtilityLoggerFactory
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tracks connectivity for the app. One receiver is registered on the first listener and shared
 * by every later listener.
 */
class NetworkUtil(context: Context) {

    // The application's context: the receiver, registered for good, holds no activity.
    private val context: Context = context.applicationContext

    /**
     * Cached result, false until the first refresh; only setConnected writes it.
     */
    private var isConnected: Boolean = false
    /**
     * Only ever set to true, once the receiver is registered; from then on isConnected trusts the
     * cache.
     */
    private var isListeningToNetworkChanges = false

    private val networkChangeReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo

                // A null active network counts as disconnected. Here a connecting network also
                // counts as disconnected, while updateNetworkState counts it as connected.
                setConnected(activeNetwork?.isConnected == true)
                // The copy-on-write list iterates over a snapshot, so a listener added during this
                // dispatch is not called and causes no concurrent-modification error.
                networkChangeListenerList.forEach {
                    it.onNetworkChanged(this@NetworkUtil.isConnected)
                }
            }
        }

    private val networkChangeListenerList: CopyOnWriteArrayList<NetworkChangeListener> = CopyOnWriteArrayList()

    fun startListeningNetworkChanges(
        networkChangeListener: NetworkChangeListener
    ) {

        // Nothing filters duplicates, so a listener added twice is notified twice.
        networkChangeListenerList.add(networkChangeListener)

        if (!isListeningToNetworkChanges) {
            val intentFilter =
                IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            context.registerReceiver(networkChangeReceiver, intentFilter)
            isListeningToNetworkChanges = true
        }
        // This fills the cache before the first broadcast arrives; the new listener is not called
        // here.
        updateNetworkState()
    }

    private fun updateNetworkState() {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo

        setConnected(activeNetwork?.isConnectedOrConnecting == true)
    }

    fun isConnected(): Boolean {
        // With no receiver, nothing else updates the cache, so it is refreshed on every call.
        if (isListeningToNetworkChanges.not()) {
            updateNetworkState()
        }
        return isConnected
    }

    fun isNetworkConnected(): Boolean {

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo

        return activeNetwork?.isConnectedOrConnecting == true
    }

    private fun setConnected(isConnected: Boolean) {
        this.isConnected = isConnected
        logger.debug("[isConnected]:$isConnected")
    }

    interface NetworkChangeListener {
        fun onNetworkChanged(isNetworkAvailable: Boolean)
    }

    companion object {
        private val logger: Logger by lazy {
            getLogger(GenericUtilityLoggerFactory::class, { GenericUtilityLoggerFactory() })
        }
    }
}
