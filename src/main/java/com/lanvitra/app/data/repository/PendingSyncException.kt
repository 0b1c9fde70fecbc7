package com.lanvitra.app.data.repository

/**
 * Thrown by logout while offline changes still wait in the sync queue, so the caller can ask
 * before they are wiped.
 */
class PendingSyncException(val pendingCount: Int) :
    Exception("$pendingCount change(s) have not synced yet")
