package br.com.calnolio.payment.domain.datamodel

/**
 * Marks a table record sent to the pinpad in its shared-library (BC) text form; type names the
 * table.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BcMessage(val type: Int) {
    companion object {
        const val TYPE_AID = 1
        const val TYPE_CAPK = 2
    }
}

/** The record's index in its table. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class RecordIndex

/** A length field that controls the width of a following field. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class ControlIndex

/** A hex field whose used length is given by the field named bitLenField. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class BitArray(val bitLenField: String, val signed: Boolean)

/** A field written by the named serializer with its parameters (for numbers: the width). */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Serializer(val value: String, val param: Array<String> = [])

object BcSerializer {
    const val SERIALIZER_INT_NUMBER = "INT_NUMBER"
}
