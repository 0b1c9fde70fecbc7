package com.lanvitra.app.data.repository

import com.lanvitra.app.data.local.entity.ProductEntity

/** Resolves local product by server id. */
private class ProductByServerIdLookup(private val repository: SyncRepository) {
    /**
     * Null when no local product carries this server id.
     */
    suspend operator fun invoke(serverId: Long): ProductEntity? = repository.productDao.getByServerId(serverId)
}
