/*
 * Bundles everything one report carries: optional consolidated totals, a list of detailed
 * sections, the report type, its period, the company, the device, an optional address and an
 * optional logo bitmap.
 */
package br.com.selvetix.receiptgenerator.model.report

import android.graphics.Bitmap
import br.com.selvetix.receiptgenerator.model.common.Address
import br.com.selvetix.receiptgenerator.model.common.Company
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device

data class Report(
    val consolidatedReport: ConsolidatedReport?,
    val detailedReport: List<DetailedReport>,
    val type: ReportTypeEnum,
    val period: Period,
    val address: Address?,
    val company: Company,
    val device: Device,
    val logo : Bitmap? = null,
)
