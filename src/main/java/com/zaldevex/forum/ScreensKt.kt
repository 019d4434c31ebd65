/*
 * Records a home-screen check-in, locally via CheckInState when no user is logged in, otherwise
 * through Api.checkIn(); both paths set the boolean state true and toast the streak. Two helpers
 * read and write an int state.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

// ================================================================ 首页(无论坛账号也能) ================================================================

fun homeScreenCheckIn(model: AppViewModel, state: MutableState<Boolean>) {
    if (model.user == null) {
        // Not logged in: record the check-in locally only
        val streak = CheckInState.check()
        homeScreenLambda11(state, true)
        model.toast("签到成功 · 连续 $streak 天（登录后同步到论坛）", true)
        return
    }
    // The callback takes the API result, whose streak and reward fill the toast.
    model.launch({ res -> homeScreenLambda11(state, true)
        model.toast("签到成功 · 连续 ${res.streak} 天 · +${res.reward} 积分", true) }) {
        Api.checkIn()
    }
}

// Logged in, the server tells whether today's check-in is done, so it still shows after a restart.
fun homeScreenCheckInState(model: AppViewModel, state: MutableState<Boolean>) {
    if (model.user != null) model.launch({ res: CheckInResult -> homeScreenLambda11(state, res.today) }) { Api.checkInState() }
}

fun homeScreenLambda17(state: MutableState<Int>) =
    state.value

private fun homeScreenLambda18(state: MutableState<Int>, value: Int) =
    run { state.value = value }

private fun homeScreenLambda11(state: MutableState<Boolean>, value: Boolean) =
    run { state.value = value }
