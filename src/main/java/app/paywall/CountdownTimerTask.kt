/*
 * Adapts CountDownTimer to two lambdas. Each tick passes the remaining milliseconds to
 * onTickAction, and the end runs onFinishAction. The caller still has to call start().
 */
package app.paywall

import android.os.CountDownTimer

/**
 * Forwards CountDownTimer callbacks to the given functions.
 */
internal class CountdownTimerTask(
    private val onFinishAction: () -> Unit,
    private val onTickAction: (milliseconds: Long) -> Unit,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        onFinishAction.invoke()
    }

    override fun onTick(millisUntilFinished: Long) {
        onTickAction.invoke(millisUntilFinished)
    }
}
