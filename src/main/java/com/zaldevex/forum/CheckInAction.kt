/*
 * Zero-argument callback that forwards the captured view model and checked-in state to
 * homeScreenCheckIn.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

class CheckInAction(
    private val result: LoginResult,
    private val vm: AppViewModel,
    private val streak: MutableState<Int>,
    private val checkedIn: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() = homeScreenCheckIn(vm, checkedIn)
}
