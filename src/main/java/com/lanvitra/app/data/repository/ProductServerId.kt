package com.lanvitra.app.data.repository

/** Server product id for a local product id. Null when the product isn't
 * found or has no server id yet. */
suspend fun InvoiceRepository.productServerId(localId: Long): Long? = productDao.getById(localId)?.serverId
