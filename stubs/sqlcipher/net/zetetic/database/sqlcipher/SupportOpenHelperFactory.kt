// Stand-in for SQLCipher's SupportOpenHelperFactory (net.zetetic:sqlcipher-android), whose native
// library can't load under Robolectric, the Android host of this machine's runs. It opens the
// database through Android's plain SQLite and leaves the password unused: nothing is encrypted.
package net.zetetic.database.sqlcipher

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

@Suppress("UNUSED_PARAMETER")
class SupportOpenHelperFactory(password: ByteArray) :
    SupportSQLiteOpenHelper.Factory by FrameworkSQLiteOpenHelperFactory()
