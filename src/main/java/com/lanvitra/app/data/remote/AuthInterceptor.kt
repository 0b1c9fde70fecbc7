/*
 * Adds a bearer token and a JSON content type to each outgoing OkHttp request, and on a 401
 * refreshes the token and retries once. Both tokens are cached in volatile fields, and each cache
 * write happens under a lock. The cache is filled from TokenManager's flows when the access token
 * is empty or a reload method runs. A refresh goes through the lazily fetched ApiService, one at a
 * time under a mutex and within a timeout. Success saves and reloads the new pair, and a 4xx reply
 * clears the cache.
 */
package com.lanvitra.app.data.remote

import com.lanvitra.app.data.local.TokenManager
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class AuthInterceptor @Inject constructor(
    private val tokenManager: TokenManager,
    private val apiService: Lazy<ApiService>
) : Interceptor {

    /**
     * Held for every cache write, so both tokens are always updated together.
     */
    private val lock = Any()
    /**
     * Makes concurrent 401s run their refresh calls one after another instead of in parallel.
     */
    private val refreshMutex = Mutex()

    @Volatile
    private var cachedAccessToken: String = ""

    @Volatile
    private var cachedRefreshToken: String = ""

    fun reloadTokens() {
        synchronized(lock) {
            // runBlocking holds the calling thread until each flow emits its first value.
            cachedAccessToken = runBlocking { tokenManager.accessToken.first() }
            cachedRefreshToken = runBlocking { tokenManager.refreshToken.first() }
        }
    }

    fun initializeTokens() {
        synchronized(lock) {
            cachedAccessToken = runBlocking { tokenManager.accessToken.first() }
            cachedRefreshToken = runBlocking { tokenManager.refreshToken.first() }
        }
    }

    fun clearTokens() {
        synchronized(lock) {
            cachedAccessToken = ""
            cachedRefreshToken = ""
        }
    }

    /** Re-read tokens from [TokenManager] after [TokenManager.saveTokens] completes. */
    private fun reloadSavedTokens() {
        synchronized(lock) {
            cachedAccessToken = runBlocking { tokenManager.accessToken.first() }
            cachedRefreshToken = runBlocking { tokenManager.refreshToken.first() }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = synchronized(lock) {
            // An empty string means nothing is cached, for example on the first request or after
            // clearTokens. If the store is also empty, the token stays empty and no Authorization
            // header is added.
            if (cachedAccessToken.isEmpty()) {
                cachedAccessToken = runBlocking { tokenManager.accessToken.first() }
                cachedRefreshToken = runBlocking { tokenManager.refreshToken.first() }
            }
            cachedAccessToken
        }

        val request = chain.request().newBuilder()
            .apply {
                if (token.isNotEmpty()) {
                    addHeader("Authorization", "Bearer $token")
                }
                addHeader("Content-Type", "application/json")
            }
            .build()

        val response = chain.proceed(request)

        // With no cached refresh token, a 401 is returned to the caller unchanged.
        if (response.code == 401 && cachedRefreshToken.isNotEmpty()) {
            val newToken = runBlocking {
                refreshMutex.withLock {
                    try {
                        // The limit is 10 seconds. A timeout or a network error is caught below as
                        // null, so the original 401 is returned.
                        withTimeout(10_000) {
                            val refreshRequest = mapOf("refresh" to cachedRefreshToken)
                            val refreshResponse = apiService.get().refreshToken(refreshRequest)
                            if (refreshResponse.isSuccessful) {
                                val body = refreshResponse.body()
                                if (body != null) {
                                    tokenManager.saveTokens(body.access, body.refresh)
                                    // Copies the saved pair into the cache so later requests send
                                    // the new access token.
                                    reloadSavedTokens()
                                    body.access
                                } else {
                                    null
                                }
                            } else {
                                // A 4xx reply clears the cache, so the next request reloads from
                                // TokenManager. A 5xx reply leaves the cache as it is.
                                if (refreshResponse.code() in 400..499) {
                                    clearTokens()
                                }
                                null
                            }
                        }
                    } catch (e: Exception) {
                        null
                    }
                }
            }

            if (newToken != null) {
                // The first response is closed before the chain proceeds again.
                response.close()
                val newRequest = chain.request().newBuilder()
                    .addHeader("Authorization", "Bearer $newToken")
                    .addHeader("Content-Type", "application/json")
                    .build()
                // Only one retry is made, and its response is returned even if it is another 401.
                return chain.proceed(newRequest)
            }
        }

        return response
    }
}
