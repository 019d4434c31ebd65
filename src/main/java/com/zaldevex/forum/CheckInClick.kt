/*
 * Click handler that hands the view model and checked-in state to checkIn.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class CheckInClick(
    private val vm: AppViewModel,
    private val checkedIn: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() { checkIn(model = vm, checkedIn = checkedIn) }
}
