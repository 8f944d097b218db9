/*
 * Lists the report kinds, each tied to an Android string resource id for its title.
 */
package br.com.selvetix.receiptgenerator.model.report

import br.com.selvetix.receiptgenerator.R

enum class ReportTypeEnum(val title : Int) {
    CONSOLIDATED(R.string.receipt_manager_report_consolidated),
    DETAILED(R.string.receipt_manager_report_detailed),
    CLOSING(R.string.receipt_manager_report_closing)
}
