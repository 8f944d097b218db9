/*
 * Data-class subtype of CardTracks, so the overridden track fields get generated equals, hashCode,
 * copy and toString.
 */
package br.com.calnolio.payment.domain.cards

data class CardEventTracks(
    override val track1Len: Int,
    override val track1: String,
    override val track2Len: Int,
    override val track2: String,
    override val track3Len: Int,
    override val track3: String
) : CardTracks(track1Len, track1, track2Len, track2, track3Len, track3)
