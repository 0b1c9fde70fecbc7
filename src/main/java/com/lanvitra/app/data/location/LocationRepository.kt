/*
 * Produces a one-shot latitude/longitude fix from Android's LocationManager for callers running in
 * coroutines. currentFix checks permission, prefers the newest cached location across providers,
 * and only otherwise calls singleShotFix, which turns a one-update listener callback into a
 * suspended result. Inside singleShotFix, a shared AtomicBoolean arbitrates between the location
 * callback, a main-looper timer, a failed request and coroutine cancellation, so the continuation
 * resumes at most once and the listener is unregistered.
 */
package com.lanvitra.app.data.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * One-shot location fetch. Uses [LocationManager] directly: tries the
 * freshest available last-known fix first, and falls back to a single
 * active request only if no cached fix exists.
 *
 * Returns null when location permission wasn't granted, the device
 * can't produce a fix (no provider enabled, GPS/network both off),
 * or the active request times out.
 */
@Singleton
class LocationRepository @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * Either fine or coarse permission is enough.
     */
    fun hasLocationPermission(): Boolean =
        context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    suspend fun currentFix(timeoutMs: Long = 2_000L): LocationFix? {
        if (!hasLocationPermission()) return null
        val lm = getLocationManager() ?: return null
        return try {
            // The timeout is enforced twice, by withTimeoutOrNull and by the Handler timer in
            // singleShotFix. With the default 2000 ms, whichever fires first yields null, and the
            // settled flag turns the other into a no-op.
            lastKnownFix(lm) ?: withTimeoutOrNull(timeoutMs) { singleShotFix(lm, timeoutMs) }
        } catch (_: SecurityException) {
            null
        } catch (e: CancellationException) {
            // The caller's cancellation goes on up instead of becoming a null fix.
            throw e
        } catch (_: Exception) {
            null
        }
    }

    private fun getLocationManager(): LocationManager? =
        context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    private fun lastKnownFix(lm: LocationManager): LocationFix? {
        // Providers whose lookup throws or returns null are skipped. The pick is by timestamp
        // only, so a GPS fix at time 1000 loses to a network fix at 5000 regardless of accuracy.
        val best = lm.allProviders
            .mapNotNull { provider -> runCatching { lm.getLastKnownLocation(provider) }.getOrNull() }
            .maxByOrNull { it.time }
        return best?.toFix()
    }

    @Suppress("DEPRECATION")
    private suspend fun singleShotFix(lm: LocationManager, timeoutMs: Long): LocationFix? =
        suspendCancellableCoroutine { cont ->
            val provider = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                .firstOrNull { runCatching { lm.isProviderEnabled(it) }.getOrNull() == true }
            // With neither GPS nor network enabled, it returns null at once, before any listener
            // or timer is registered.
            if (provider == null) {
                cont.resume(null)
                return@suspendCancellableCoroutine
            }
            // Guards against resuming twice: location result, timeout and cancellation race.
            val settled = java.util.concurrent.atomic.AtomicBoolean(false)
            val listener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    if (settled.compareAndSet(false, true)) {
                        runCatching { lm.removeUpdates(this) }
                        cont.resume(location.toFix())
                    }
                }

                @Deprecated("Deprecated in Java")
                override fun onStatusChanged(providerName: String?, status: Int, extras: Bundle?) {}
            }
            // This timer is not cancelled when a fix arrives; the settled check makes its late run
            // harmless.
            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                if (settled.compareAndSet(false, true)) {
                    runCatching { lm.removeUpdates(listener) }
                    cont.resume(null)
                }
            }, timeoutMs)
            try {
                lm.requestSingleUpdate(provider, listener, android.os.Looper.getMainLooper())
            } catch (_: SecurityException) {
                // The pending timer still runs later but finds settled already true.
                if (settled.compareAndSet(false, true)) cont.resume(null)
            }
            // Setting settled first stops a late callback or the timer from resuming a cancelled
            // continuation.
            cont.invokeOnCancellation {
                settled.set(true)
                runCatching { lm.removeUpdates(listener) }
            }
        }

    /**
     * Only the coordinates survive; time and accuracy are dropped.
     */
    private fun Location.toFix(): LocationFix = LocationFix(
        latitude = latitude,
        longitude = longitude,
    )
}
