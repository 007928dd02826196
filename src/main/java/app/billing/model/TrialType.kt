/*
 * Trial choice, where each value is a dot-wrapped fragment such as ".notrial.".
 */
package app.billing.model

enum class TrialType(val value: String) {
    TRIAL(".trial."),
    NO_TRIAL(".notrial.")
}
