/*
 * Keeps three card track strings with their lengths; tracks trims each string to its length.
 */
package br.com.calnolio.payment.domain.cards

open class CardTracks(
    open val track1Len: Int,
    open val track1: String,
    open val track2Len: Int,
    open val track2: String,
    open val track3Len: Int,
    open val track3: String
) {
    /**
     * Built once, on first read. A negative length, or one longer than its track, makes substring
     * throw.
     */
    val tracks: Array<String> by lazy {
        arrayOf(
            track1.substring(0, track1Len),
            track2.substring(0, track2Len),
            track3.substring(0, track3Len)
        )
    }
}
