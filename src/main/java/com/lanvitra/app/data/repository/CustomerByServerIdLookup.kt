package com.lanvitra.app.data.repository

import com.lanvitra.app.data.local.entity.CustomerEntity

/** Resolves local customer by server id. */
private class CustomerByServerIdLookup(private val repository: SyncRepository) {
    /**
     * Null when no local customer carries this server id.
     */
    suspend operator fun invoke(serverId: Long): CustomerEntity? = repository.customerDao.getByServerId(serverId)
}
