package com.lanvitra.app

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.lanvitra.app.sync.SyncWorker
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp(Application::class)
class BillingApp : Hilt_BillingApp(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    /** WorkManager builds its workers (SyncWorker) through Hilt. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    /** Sends what was queued offline: at start, and each time the network comes back. */
    override fun onCreate() {
        // Must come first: it injects the lateinit workerFactory, which workManagerConfiguration
        // reads and enqueue may need.
        super.onCreate()
        SyncWorker.enqueue(this)
        // If a default network is already up, registering calls onAvailable at once, so start
        // enqueues again.
        getSystemService(ConnectivityManager::class.java)?.registerDefaultNetworkCallback(
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = SyncWorker.enqueue(this@BillingApp)
            }
        )
    }
}
