/*
 * Lists the three horizontal alignments a customized text can take.
 */
package stone.application.enums

enum class StoneTextAlignment {
    LEFT,
    CENTER,
    RIGHT;
}
