/*
 * Checks that palette and dark-mode choices made through one AppViewModel are read back by a fresh
 * one, with Prefs and Api initialised from the application context.
 */
package com.zaldevex.forum

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppViewModelTest {
    @Before fun setUp() {
        Prefs.init(ApplicationProvider.getApplicationContext())
        Api.init(ApplicationProvider.getApplicationContext())
    }

    @Test fun themeChoicesPersistIntoTheNextViewModel() {
        val vm = AppViewModel()
        assertEquals(Palette.Azure, vm.palette)
        assertTrue(vm.followSystemDark)
        vm.setPalette(Palette.Ocean)
        // setDark(true) is expected to set darkMode and also to stop following the system dark
        // setting.
        vm.setDark(true)
        val next = AppViewModel()
        assertEquals(Palette.Ocean, next.palette)
        assertTrue(next.darkMode)
        assertFalse(next.followSystemDark)
    }
}
