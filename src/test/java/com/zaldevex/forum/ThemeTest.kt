package com.zaldevex.forum

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule

@RunWith(RobolectricTestRunner::class)
class ThemeTest {
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val forum = ForumServerRule()

    @Test fun themeFollowsPaletteAndDarkChoices() {
        val vm = AppViewModel()
        var scheme: ColorScheme? = null
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            AnyeTheme(vm.palette, darkTheme = !vm.followSystemDark && vm.darkMode) { scheme = MaterialTheme.colorScheme }
        }
        rule.waitForIdle()
        assertEquals(Palette.Azure.primary, scheme!!.primary)
        assertEquals(Color(0xFFEDF2F8), scheme!!.background)
        vm.setPalette(Palette.Ocean)
        rule.waitForIdle()
        assertEquals(Palette.Ocean.primary, scheme!!.primary)
        vm.setDark(true)
        rule.waitForIdle()
        assertEquals(Palette.Ocean.accent, scheme!!.primary)
        assertEquals(Color(0xFF0C1424), scheme!!.background)
    }
}
