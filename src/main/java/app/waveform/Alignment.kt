/*
 * Three vertical alignment values, declared in order top, center, bottom.
 */
package app.waveform

enum class Alignment {
    TOP,
    CENTER,
    BOTTOM
}
