package br.com.calnolio.selvetix.datacontainer.api.filter

/**
 * Generated data-class equality would compare arrays by reference, so equals and hashCode below
 * are overridden to compare content.
 */
data class Filter(
    val columnsProjection: Array<String>? = null, // a list of which columns to return
    val whereClause: String? = null, // a filter declaring which rows to return
    val whereArguments: Array<String>? = null, // you may include ?s, which will be replaced by the values from whereArguments
    val resultsSorting: String? = null, // how to sort the rows
    val resultsLimit: Int? = null, // to limit the number of returned results
    val resultsOffset: Int? = null // how many results to skip

) {
    /**
     * Use these constants to build resultsSorting, e.g. "error_information_date_time " + DESC.
     */
    companion object SORTING {
        const val ASC = "ASC"
        const val DESC = "DESC"
    }

    // Arrays are compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Filter

        // A null array and an empty array are treated as different values.
        if (columnsProjection != null) {
            if (other.columnsProjection == null) return false
            if (!columnsProjection.contentEquals(other.columnsProjection)) return false
        } else if (other.columnsProjection != null) return false
        if (whereClause != other.whereClause) return false
        if (whereArguments != null) {
            if (other.whereArguments == null) return false
            if (!whereArguments.contentEquals(other.whereArguments)) return false
        } else if (other.whereArguments != null) return false
        if (resultsSorting != other.resultsSorting) return false
        if (resultsLimit != other.resultsLimit) return false
        if (resultsOffset != other.resultsOffset) return false

        return true
    }

    /**
     * This must stay consistent with equals. Arrays are hashed by content, and a null field adds
     * 0, so a null limit and a limit of 0 hash alike but are not equal.
     */
    override fun hashCode(): Int {
        var result = columnsProjection?.contentHashCode() ?: 0
        result = 31 * result + (whereClause?.hashCode() ?: 0)
        result = 31 * result + (whereArguments?.contentHashCode() ?: 0)
        result = 31 * result + (resultsSorting?.hashCode() ?: 0)
        result = 31 * result + (resultsLimit ?: 0)
        result = 31 * result + (resultsOffset ?: 0)
        return result
    }
}
