/*
 * Turns product and customer DTOs into local entities with the server id in both id and serverId;
 * the list helpers then swap id for the stored row's id, or 0 if none.
 */
package com.lanvitra.app.data.remote.dto

import com.lanvitra.app.data.local.entity.CustomerEntity
import com.lanvitra.app.data.local.entity.ProductEntity

/**
 * DTO -> Entity mapping, plus helpers that keep the local row id of
 * entities already stored for the same server id.
 */

fun ProductDto.toEntity() = ProductEntity(
    id = id,
    serverId = id,
    name = name,
    hsnCode = hsnCode,
    gstRate = gstRate,
    sellingPrice = sellingPrice,
    currentStock = currentStock,
    unit = unit,
    barcode = barcode.orEmpty(),
    imageUrl = imageUrl.orEmpty(),
    costPrice = costPrice,
    mrp = mrp,
    wholesalePrice = wholesalePrice,
    lowStockThreshold = lowStockThreshold,
    isActive = isActive,
    description = description,
    batchTrackingEnabled = batchTrackingEnabled
)

/**
 * Null phone and gstin become empty strings; other fields pass through as they are.
 */
fun CustomerDto.toEntity() = CustomerEntity(
    id = id,
    serverId = id,
    name = name,
    phone = phone.orEmpty(),
    email = email,
    address = address,
    gstin = gstin.orEmpty(),
    ledgerBalance = ledgerBalance,
    creditLimit = creditLimit,
    state = state,
    notes = notes
)

/**
 * Calls the lookup once per DTO, in order: server id 7 stored as row 3 maps to id 3, and an unseen
 * id maps to 0.
 */
suspend fun List<ProductDto>.toProductEntitiesUpserted(
    localByServerId: suspend (Long) -> ProductEntity?
) = map { dto -> dto.toEntity().copy(id = localByServerId(dto.id)?.id ?: 0L) }

/**
 * Same rule for customers; serverId keeps the DTO id.
 */
suspend fun List<CustomerDto>.toCustomerEntitiesUpserted(
    localByServerId: suspend (Long) -> CustomerEntity?
) = map { dto -> dto.toEntity().copy(id = localByServerId(dto.id)?.id ?: 0L) }
