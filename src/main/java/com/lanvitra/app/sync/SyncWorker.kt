package com.lanvitra.app.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.lanvitra.app.data.repository.SyncRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit

/**
 * Replays the offline sync queue (bills, payments, customers, products, stock, expenses, daily
 * closings) and pulls server changes, through [SyncRepository.performFullSync]. It runs only with
 * a network; while queued items still fail transiently it asks to be retried with backoff.
 */
@HiltWorker
class SyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val syncRepository: SyncRepository
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val sync = syncRepository.performFullSync()
        // If the count cannot be read it is taken as 0, and the result then rests on the sync
        // alone.
        val pending = runCatching { syncRepository.getPendingCount() }.getOrDefault(0)
        return when {
            // Success needs an ok sync and an empty queue. Items left pending after a successful
            // sync still lead to a retry.
            sync.isSuccess && pending == 0 -> Result.success()
            // runAttemptCount starts at 0, so there are up to five retries, roughly doubling from
            // 30 s, and the sixth run fails.
            runAttemptCount < MAX_ATTEMPTS -> Result.retry()
            else -> Result.failure()
        }
    }

    companion object {
        /** Unique work name: one sync is queued or running at a time. */
        const val WORK_NAME = "offline_sync"
        private const val MAX_ATTEMPTS = 5

        /**
         * Queues a one-time sync that starts once the device is online. Call it after work is
         * queued offline and when the network returns; a sync already waiting is kept.
         */
        fun enqueue(context: Context) {
            // The worker waits until a network is connected.
            val request = OneTimeWorkRequestBuilder<SyncWorker>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()
            // With KEEP, enqueuing while a sync is waiting or running does nothing. A change
            // queued during a running sync waits for the next enqueue.
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, request)
        }
    }
}
