package br.com.calnolio.selvetix.datacontainer.api.errorinformation

import java.util.Date

/**
 * Access to the error log stored in the data container.
 */
interface ErrorInformationApi {
    fun saveErrorInformation(errors: ErrorInformation): Long

    fun getErrorInformation(startDate: Date?, endDate: Date?, limit: Int): List<ErrorInformation>
}
