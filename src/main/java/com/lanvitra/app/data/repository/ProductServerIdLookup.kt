package com.lanvitra.app.data.repository

private class ProductServerIdLookup(private val repository: SyncRepository) {
    /**
     * Null both when the local row is missing and when it has no server id yet.
     */
    suspend operator fun invoke(localId: Long): Long? =
        repository.productDao.getById(localId)?.serverId
}
