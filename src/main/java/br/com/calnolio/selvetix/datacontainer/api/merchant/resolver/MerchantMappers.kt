/*
 * Exposes the four internal mapper objects as public function-typed values, so callers such as
 * MerchantDataResolver can pass them as plain functions. Also holds the card brand JSON parser
 * used by MerchantQueryMapper.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant.resolver

import android.content.ContentValues
import android.database.Cursor

import br.com.calnolio.selvetix.datacontainer.api.merchant.CardBrand
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantCommand
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantQuery
import br.com.calnolio.selvetix.datacontainer.api.merchant.SubMerchantCommand
import br.com.calnolio.selvetix.datacontainer.api.merchant.SubMerchantQuery

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

val merchantCommandMapper: (MerchantCommand) -> ContentValues = MerchantCommandMapper

val merchantQueryMapper: (Cursor) -> MerchantQuery = MerchantQueryMapper

val subMerchantCommandMapper: (SubMerchantCommand) -> ContentValues = SubMerchantCommandMapper

val subMerchantQueryMapper: (Cursor) -> SubMerchantQuery = SubMerchantQueryMapper

/**
 * An empty string, which getStringOrEmpty returns for a missing column, yields an empty list
 * without calling Gson. Otherwise the TypeToken keeps the List<CardBrand> element type for
 * deserialization.
 */
internal fun getListCardBrands(json: String): List<CardBrand> {
    return if (json.isEmpty()) emptyList() else Gson().fromJson(json, object : TypeToken<List<CardBrand>>() {}.type)
}
