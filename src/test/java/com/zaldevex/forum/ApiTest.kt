/*
 * Checks Api against the server that ForumServerRule provides. A failed call surfaces as
 * ApiException carrying the server's code and message. A login keeps a token and user until
 * logout. An unverified account makes both Api and AppViewModel report needVerify.
 */
package com.zaldevex.forum

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiTest {
    @get:Rule val forum = ForumServerRule()

    /**
     * Runs the suspend block on the test thread and returns the ApiException it throws. Any other
     * exception propagates, and finishing without one fails the test. The throw after fail only
     * satisfies the function's return type.
     */
    private fun failure(block: suspend () -> Unit): ApiException {
        try { runBlocking { block() } } catch (e: ApiException) { return e }
        fail("no ApiException"); throw AssertionError()
    }

    @Test fun failedEnvelopeCarriesTheServersMessage() {
        val e = failure { Api.login("demo", "wrong") }
        assertTrue(e.code != 0)
        assertTrue(e.message!!.isNotBlank())
        assertFalse(e.needVerify)
        assertFalse(Api.isLoggedIn)
    }

    @Test fun loginKeepsTheSessionAndLaterCallsCarryTheToken() = runBlocking {
        val u = Api.login("demo", "demo123")
        assertEquals(u.token, Api.token)
        assertEquals("demo", Api.user!!.username)
        assertEquals("demo", Api.profile().username)
        Api.logout()
        assertFalse(Api.isLoggedIn)
        assertEquals(null, Api.user)
        val e = failure { Api.profile() }
        assertTrue(e.code != 0)
    }

    @Test fun unverifiedAccountIsAskedToVerify() {
        val u = forum.login("newbie", "newbie123")
        assertTrue(u.needVerify)
        assertTrue(Api.needVerify)
        val vm = AppViewModel()
        vm.sayError(failure { Api.reply(1, "hello", "") })
        assertTrue(vm.needVerify)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()   // hands the state writes on before the next class
    }
}
