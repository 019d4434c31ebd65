/*
 * Builds the settings screen and the new-version dialog for the app's self-update flow.
 * SettingsScreen seeds local Compose state from AutoUpdate once. Every switch or click then writes
 * both that local state and the matching AutoUpdate setter, so the screen and the stored
 * preference change together. A manual check runs AutoUpdate.checkAndRecord through vm.launch and
 * stores any returned VersionInfo in latest; it then either hands it to onUpdateFound or reports
 * that the app is current. A download must first pass the notification-permission and Wi-Fi gates
 * before AutoUpdate.download is called, while UpdateDialog renders a VersionInfo's changelog and
 * leaves its actions to the caller.
 */
package com.zaldevex.forum

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat

/* ── 设置页:自动更新 / WiFi 下载 / 检查频率 / 单独的立即检查更新 ── */

@Composable
fun SettingsScreen(vm: AppViewModel, back: () -> Unit, onUpdateFound: (VersionInfo) -> Unit) {
    val context = LocalContext.current
    var revision by remember { mutableStateOf(0) }
    // Set once the notification prompt has been answered, granted or not.
    var notifyAnswered by remember { mutableStateOf(false) }
    // Each remember block reads AutoUpdate only on first composition; after that these states are
    // what the screen shows, and the onChange handlers keep the stored values in step by calling
    // the matching setter.
    val autoCheck = remember { mutableStateOf(AutoUpdate.autoCheck()) }
    val autoDownload = remember { mutableStateOf(AutoUpdate.autoDownload()) }
    val wifiOnly = remember { mutableStateOf(AutoUpdate.wifiOnly()) }
    val frequency = remember { mutableStateOf(AutoUpdate.frequency()) }
    // Starts from the last recorded server version, so the server-version row, checksum and
    // download button can appear before any check in this session; null hides them.
    val latest = remember { mutableStateOf(AutoUpdate.lastVersion()) }
    fun refresh() { revision += 1 }

    /* Android 13+ 通知权限 */
    val notifyLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        notifyAnswered = true
        vm.toast(if (granted) "已开启更新通知" else "已跳过通知权限，系统下载通知仍可用")
        refresh()
    }
    // Returns true below Android 13 (API 33), where POST_NOTIFICATIONS is not a runtime
    // permission, and true when it is already granted. Otherwise it launches the system prompt and
    // returns false at once; the answer arrives later in the launcher callback, which records it
    // and shows a toast.
    fun requestNotify(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true
        return if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            == PackageManager.PERMISSION_GRANTED) true
        else { notifyLauncher.launch(Manifest.permission.POST_NOTIFICATIONS); false }
    }
    // In onSuccess a null value means no version info came back. A non-null result replaces latest
    // before the comparison, so the rows below show the server version even when it is not newer.
    // A manual check first clears a skipped version, so the user can still get it on request.
    fun checkNow() {
        vm.launch(
            block = { AutoUpdate.clearSkip(); AutoUpdate.checkAndRecord() },
            onSuccess = { v ->
                if (v == null) vm.toast("未获取到更新信息，请稍后重试")
                else {
                    latest.value = v
                    if (AutoUpdate.isNewer(v)) onUpdateFound(v) else vm.toast("已是最新版本", true)
                }
                refresh()
            }
        )
    }
    // A download passes three gates in order. A missing notification permission starts the prompt
    // and stops here, so the user taps again after answering it; once answered, granted or denied,
    // the download goes ahead. A false canDownloadNow is reported as the Wi-Fi-only case. A null
    // id from AutoUpdate.download is shown as a failed task.
    fun download(v: VersionInfo) {
        if (!notifyAnswered && !requestNotify()) return
        if (!AutoUpdate.canDownloadNow(context)) {
            vm.toast("当前非 WiFi，已开启「仅 WiFi 下载」，未开始下载")
            return
        }
        val id = AutoUpdate.download(context, v)
        vm.toast(if (id != null) "已开始下载 ${v.version}" else "下载任务创建失败，请重试")
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .padding(bottom = 30.dp)
    ) {
        // The top-bar action calls the same checkNow as the button further down.
        V6DetailBar(title = "设置", onBack = back, actionText = "检查", onAction = { checkNow() })

        /* ─── 自动更新 ─── */
        SettingsSectionTitle("自动更新", "UPDATE")
        V6Block {
            InfoRow("当前版本", "$APP_VERSION_NAME ($APP_VERSION_CODE)")
            InfoRow("最后检查", AutoUpdate.lastCheckText())
            // Shown only once a VersionInfo is known, as the version name followed by the build
            // code in brackets.
            latest.value?.let { v -> InfoRow("服务器版本", "${v.version} (${v.code})") }

            Spacer(Modifier.height(8.dp))
            SettingSwitch(
                label = "自动检查更新",
                desc = "启动时按频率检查新版本，无需手动操作",
                checked = autoCheck.value,
                onChange = { autoCheck.value = it; AutoUpdate.setAutoCheck(it); refresh() }
            )

            // The frequency row is only composed while auto-check is on; the stored frequency
            // stays as it was while the row is hidden.
            if (autoCheck.value) {
                // Tapping toggles between two values: DAILY becomes WEEKLY, and WEEKLY or any
                // other stored value becomes DAILY. Local state is set first so the label redraws,
                // and then the value is persisted.
                SettingClick(
                    label = "检查频率",
                    value = UpdateFrequency.of(frequency.value).label,
                    onClick = {
                        val next = if (frequency.value == UpdateFrequency.DAILY.key)
                            UpdateFrequency.WEEKLY else UpdateFrequency.DAILY
                        frequency.value = next.key
                        AutoUpdate.setFrequency(next.key)
                        refresh()
                    }
                )
            }

            SettingSwitch(
                label = "发现后自动下载",
                desc = "后台下载安装包，完成后通知安装",
                checked = autoDownload.value,
                onChange = { autoDownload.value = it; AutoUpdate.setAutoDownload(it); refresh() }
            )

            SettingSwitch(
                label = "仅 WiFi 下载",
                desc = "避免消耗移动数据，默认开启",
                checked = wifiOnly.value,
                onChange = { wifiOnly.value = it; AutoUpdate.setWifiOnly(it); refresh() }
            )

            Spacer(Modifier.height(10.dp))
            // vm.busy drives both the label and the enabled flag, so this button cannot start a
            // second check while one is running.
            PrimaryButton(
                if (vm.busy) "正在检查…" else "立即检查更新",
                onClick = { checkNow() },
                enabled = !vm.busy,
                height = 42.dp
            )
            // The download button appears only when AutoUpdate.isNewer judges the known server
            // version newer; it passes the captured v to download.
            latest.value?.let { v ->
                if (AutoUpdate.isNewer(v)) {
                    Spacer(Modifier.height(8.dp))
                    GhostButton("下载 ${v.version}", onClick = { download(v) }, height = 40.dp)
                }
            }
        }

        /* ─── 外观 ─── */
        SettingsSectionTitle("外观", "APPEARANCE")
        V6Block {
            Text("主题配色", color = MaterialTheme.colorScheme.onSurface, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            Row {
                // One chip per Palette entry in declaration order; the chip equal to vm.palette is
                // drawn as selected, and tapping a chip stores it through vm.setPalette.
                Palette.entries.forEach { p ->
                    SmallChip(p.label, active = vm.palette == p,
                        onClick = { vm.setPalette(p) })
                    Spacer(Modifier.width(6.dp))
                }
            }
            Spacer(Modifier.height(10.dp))
            // These two switches read vm.darkMode and vm.followSystemDark directly instead of
            // local state, so their checked values come from the view model after each setter
            // call.
            SettingSwitch(
                label = "夜间模式",
                desc = "使用深色界面，降低夜间亮度",
                checked = vm.darkMode,
                onChange = { vm.setDark(it); refresh() }
            )
            SettingSwitch(
                label = "跟随系统",
                desc = "系统切换深浅色时自动同步",
                checked = vm.followSystemDark,
                onChange = { vm.followSystem(it); refresh() }
            )
        }

        /* ─── 账号与权限 ─── */
        SettingsSectionTitle("账号与权限", "ACCOUNT")
        V6Block {
            InfoRow("登录状态", vm.user?.username ?: "未登录")
            InfoRow("邮箱验证", if (vm.needVerify) "待验证 · 功能受限" else "已验证")

            /* 安装未知应用 */
            val canInstall = AutoUpdate.hasInstallPermission(context)
            // canInstall is read during composition for the label. The click checks the permission
            // again and opens this app's own unknown-sources settings page, addressed by the
            // package URI, only when it is still missing.
            SettingClick(
                label = "安装未知应用权限",
                value = if (canInstall) "已允许" else "待开启",
                onClick = {
                    if (!AutoUpdate.hasInstallPermission(context))
                        context.startActivity(
                            Intent(
                                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                Uri.parse("package:${context.packageName}")
                            )
                        )
                }
            )

            // The notification row exists only on Android 13 and later, where the permission can
            // be requested; tapping it reuses requestNotify, which does nothing more when already
            // granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val notifyGranted = ContextCompat.checkSelfPermission(
                    context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
                SettingClick(
                    label = "更新通知权限",
                    value = if (notifyGranted) "已开启" else "待开启",
                    onClick = { requestNotify() }
                )
            }

            // Clearing writes an empty string, which searchHistoryCount then reads as zero
            // entries; reading revision here recounts after refresh().
            SettingClick(
                label = "清除搜索历史",
                value = "已保存 ${revision.let { searchHistoryCount() }} 条",
                onClick = { Prefs.set("search_history", ""); refresh() }
            )
        }

        /* ─── 关于 ─── */
        SettingsSectionTitle("关于", "ABOUT")
        V6Block {
            InfoRow("应用名称", "暗夜奇迹")
            InfoRow("接口版本", vm.site?.version ?: "anyeapp-3.3.0")
            // Shows the first 12 characters of the checksum plus an ellipsis, so a 32-character
            // MD5 hex string is cut to 12; the fallback text appears while latest or its md5 is
            // null.
            InfoRow("安装包校验", latest.value?.md5?.take(12)?.let { "$it…" } ?: "检查更新后显示")
            Spacer(Modifier.height(8.dp))
            Text(
                "自动更新仅从 forum.example 官方地址下载安装包，并对 MD5 进行校验。安装时系统会要求确认「允许安装未知应用」。",
                color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 10.sp
            )
        }
    }
}

/**
 * Section header: a short bar in the primary color, the title, and a smaller secondary label
 * beside it.
 */
@Composable
private fun SettingsSectionTitle(title: String, en: String) {
    Row(
        Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            Modifier
                .size(width = 3.dp, height = 13.dp)
                .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(2.dp))
        )
        Spacer(Modifier.width(7.dp))
        Text(title, color = MaterialTheme.colorScheme.onSurface, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
        Spacer(Modifier.width(6.dp))
        Text(en, color = MaterialTheme.colorScheme.primary, fontSize = 8.5.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * A labelled toggle row. Tapping anywhere on the row calls onChange with the inverse of checked,
 * and the Switch itself reports its new value, so both paths send the same Boolean. A 1 dp divider
 * is drawn after the row.
 */
@Composable
private fun SettingSwitch(
    label: String, desc: String, checked: Boolean, onChange: (Boolean) -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .clickable { onChange(!checked) }
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(label, color = MaterialTheme.colorScheme.onSurface, fontSize = 11.5.sp, fontWeight = FontWeight.Bold)
            Text(desc, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 9.5.sp)
        }
        Spacer(Modifier.width(10.dp))
        Switch(checked = checked, onCheckedChange = onChange)
    }
    Box(Modifier.fillMaxWidth().height(1.dp).background(MaterialTheme.colorScheme.outlineVariant))
}

/**
 * A row showing a label, a value in the primary color and a chevron; the whole row is the tap
 * target, followed by the same divider as SettingSwitch.
 */
@Composable
private fun SettingClick(label: String, value: String, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, color = MaterialTheme.colorScheme.onSurface, fontSize = 11.5.sp,
            fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        Text(value, color = MaterialTheme.colorScheme.primary, fontSize = 10.sp, fontWeight = FontWeight.Bold)
        Icon(Icons.Filled.ChevronRight, null, Modifier.size(14.dp),
            tint = MaterialTheme.colorScheme.outline)
    }
    Box(Modifier.fillMaxWidth().height(1.dp).background(MaterialTheme.colorScheme.outlineVariant))
}

/**
 * Counts the entries in the '|'-separated history string and ignores blanks. "a|b||" splits into
 * a, b and two empty items and counts 2, and an empty string splits into one empty item and counts
 * 0.
 */
private fun searchHistoryCount(): Int =
    Prefs.str("search_history").split("|").count { it.isNotBlank() }

/* ── 更新提示弹窗 ── */
@Composable
fun UpdateDialog(
    v: VersionInfo, onDownload: () -> Unit, onLater: () -> Unit, onSkip: () -> Unit
) {
    // Dismissing by back press or by tapping outside calls onLater only when the version is not
    // forced; for a forced update that request is ignored, while the buttons below still call
    // their callbacks.
    AlertDialog(
        onDismissRequest = { if (!v.forceUpdate) onLater() },
        icon = { Icon(Icons.Filled.SystemUpdate, null) },
        title = { Text("发现新版本 ${v.version}") },
        text = {
            Column {
                Text("版本 ${v.version} · build ${v.code}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
                Spacer(Modifier.height(10.dp))
                // The changelog is split on newlines, each line is trimmed, blank lines are
                // dropped and at most six are kept. For example, "a\n\n b \nc" gives a, b and c.
                // An empty result shows a generic line instead.
                val lines = v.changelog.split("\n").map { it.trim() }.filter { it.isNotBlank() }.take(6)
                if (lines.isEmpty()) Text("已修复若干问题并优化体验。", fontSize = 12.sp)
                else lines.forEach {
                    Text("• $it", color = MaterialTheme.colorScheme.onSurface, fontSize = 11.5.sp)
                    Spacer(Modifier.height(2.dp))
                }
                // Forced versions add a warning line in the error color below the changelog.
                if (v.forceUpdate) {
                    Spacer(Modifier.height(8.dp))
                    Text("该版本标记为强制更新，建议立即安装。",
                        color = MaterialTheme.colorScheme.error, fontSize = 10.5.sp)
                }
            }
        },
        confirmButton = { TextButton(onClick = onDownload) { Text("立即更新") } },
        dismissButton = {
            Row {
                TextButton(onClick = onSkip) { Text("跳过") }
                TextButton(onClick = onLater) { Text("稍后再说") }
            }
        }
    )
}
