/*
 * Zero-argument callback that forwards the captured login result, view model and streak and
 * checked-in states to profileScreenCheckIn263.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

class CheckInAction(
    private val result: LoginResult,
    private val vm: AppViewModel,
    private val streak: MutableState<Int>,
    private val checkedIn: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() = profileScreenCheckIn263(result, vm, streak, checkedIn)
}
