/*
 * Wires the app's singletons for Hilt: an SQLCipher-encrypted Room database, its DAOs, Gson, the
 * token store, and the HTTP stack that ends in ApiService. The database key is read or created
 * before the database opens. The HTTP chain runs OkHttp, with the auth interceptor and an optional
 * certificate pin, into Retrofit with a Gson converter, and the API interface is created from that
 * Retrofit. apiBaseUrl feeds both the pinned host and Retrofit's base URL.
 */
package com.lanvitra.app.di

import android.content.Context
import androidx.room.Room
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.lanvitra.app.BuildConfig
import com.lanvitra.app.data.local.AppDatabase
import com.lanvitra.app.data.local.TokenManager
import com.lanvitra.app.data.local.dao.BatchDao
import com.lanvitra.app.data.local.dao.CustomerDao
import com.lanvitra.app.data.local.dao.DailyClosingDao
import com.lanvitra.app.data.local.dao.ExpenseDao
import com.lanvitra.app.data.local.dao.HeldBillDao
import com.lanvitra.app.data.local.dao.InvoiceDao
import com.lanvitra.app.data.local.dao.ProductDao
import com.lanvitra.app.data.local.dao.SyncDao
import com.lanvitra.app.data.local.generateEncryptionKey
import com.lanvitra.app.data.remote.ApiService
import com.lanvitra.app.data.remote.AuthInterceptor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.net.URI
import javax.inject.Singleton
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /** The server's base URL: the system property "api_base_url" when set, else BuildConfig's. */
    val apiBaseUrl: String
        get() = System.getProperty("api_base_url") ?: BuildConfig.API_BASE_URL

    /** The database key, made once per install and kept in encrypted preferences. */
    @Provides
    @Singleton
    fun provideDatabaseKey(@ApplicationContext context: Context): String {
        val masterKey = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
        // The master key protects this preferences file; AES256_SIV encrypts entry names
        // deterministically, so the same "db_key" entry is found on every launch, while values use
        // AES256_GCM.
        val prefs = EncryptedSharedPreferences.create(
            context, "db_key_prefs", masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
        // A stored key is reused, so billing.db opens with the key it was created with; a fresh
        // key on a later launch would not open the existing file.
        prefs.getString("db_key", null)?.let { return it }
        // commit() writes synchronously, so the key is saved before the database is built with it.
        return generateEncryptionKey().also { prefs.edit().putString("db_key", it).commit() }
    }

    /**
     * The key's bytes go to SQLCipher's open helper, and the listed migrations step an older file
     * up from schema version 1, 2 or 3.
     */
    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context, dbKey: String): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "billing.db")
            .openHelperFactory(SupportOpenHelperFactory(dbKey.toByteArray()))
            .addMigrations(AppDatabase.MIGRATION_1_2, AppDatabase.MIGRATION_2_3, AppDatabase.MIGRATION_3_4)
            .build()

    /**
     * The DAO providers are unscoped, so each injection asks the singleton database for its DAO.
     */
    @Provides fun provideProductDao(database: AppDatabase): ProductDao = database.productDao()
    @Provides fun provideCustomerDao(database: AppDatabase): CustomerDao = database.customerDao()
    @Provides fun provideInvoiceDao(database: AppDatabase): InvoiceDao = database.invoiceDao()
    @Provides fun provideSyncDao(database: AppDatabase): SyncDao = database.syncDao()
    @Provides fun provideDailyClosingDao(database: AppDatabase): DailyClosingDao = database.dailyClosingDao()
    @Provides fun provideExpenseDao(database: AppDatabase): ExpenseDao = database.expenseDao()
    @Provides fun provideHeldBillDao(database: AppDatabase): HeldBillDao = database.heldBillDao()
    @Provides fun provideBatchDao(database: AppDatabase): BatchDao = database.batchDao()

    @Provides
    @Singleton
    fun provideGson(): Gson = GsonBuilder().create()

    @Provides
    @Singleton
    fun provideTokenManager(@ApplicationContext context: Context): TokenManager = TokenManager(context)

    @Provides
    @Singleton
    fun provideOkHttpClient(authInterceptor: AuthInterceptor): OkHttpClient {
        val builder = OkHttpClient.Builder().addInterceptor(authInterceptor)
        // Pinning is added only when a pin is configured at build time; it is bound to the host
        // part of apiBaseUrl, so that host must present a certificate chain that matches the pin.
        if (BuildConfig.SSL_PIN_SHA256.isNotEmpty()) {
            val host = URI(apiBaseUrl).host
            builder.certificatePinner(CertificatePinner.Builder().add(host, "sha256/" + BuildConfig.SSL_PIN_SHA256).build())
        }
        return builder.build()
    }

    /**
     * Retrofit rejects a base URL that doesn't end in "/", so apiBaseUrl must keep its trailing
     * slash.
     */
    @Provides
    @Singleton
    fun provideRetrofit(gson: Gson, okHttpClient: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(apiBaseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)
}
