/*
 * Click handler that hands the view model and checked-in state to homeScreenCheckIn.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class CheckInClick(
    private val vm: AppViewModel,
    private val checkedIn: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() { homeScreenCheckIn(vm, checkedIn) }
}
