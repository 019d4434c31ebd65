/*
 * Launches the app: it records a launch flag, initializes storage and networking, then hosts the
 * Compose UI themed from AppViewModel settings. It also relays activity results to QQLogin.
 */
package com.zaldevex.forum

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions

class MainActivity : FragmentActivity() {

    /** 是否带有 auto_update_install 标记启动；交给 AnyeApp 处理后置为 false。 */
    private var installOnLaunch = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The `== true` comparison turns a null intent into false instead of a null Boolean.
        installOnLaunch = intent?.getBooleanExtra(AutoUpdate.EXTRA_INSTALL_UPDATE, false) == true

        // 初始化本地存储与网络层
        Prefs.init(this)
        // Both run before setContent, so they are ready before any composable executes.
        Api.init(this)

        setContent {
            val vm: AppViewModel = viewModel()
            val palette = vm.palette
            // When followSystemDark is true, the system setting wins and vm.darkMode is ignored.
            val dark = if (vm.followSystemDark) isSystemInDarkTheme() else vm.darkMode
            AnyeTheme(palette = palette, darkTheme = dark) {
                AnyeApp(vm, installOnLaunch = installOnLaunch) { installOnLaunch = false }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its requestCode, is passed on after the superclass has handled
        // it.
        QQLogin.onActivityResult(requestCode, resultCode, data)
    }
}

/*
 * Hosts the app's root Compose UI. A hand-kept back stack of Route values picks the screen shown
 * inside the Scaffold, and the bottom bar appears only on the four tab routes. AnyeApp also builds
 * the callbacks that need the activity (QR scan login, QQ and biometric login) and passes them
 * down to screens. It runs startup effects that load info, check for updates, install a pending
 * update and show view-model messages as snackbars. While the view model reports needVerify, the
 * email gate replaces everything else. AnyeBottomBar and TabItem draw the tab row around a raised
 * centre post button that opens the editor.
 */
/**
 * installOnLaunch asks the root to install a downloaded update on first composition, and
 * onInstallHandled is called just before that install is tried.
 */
@Composable
fun AnyeApp(vm: AppViewModel, installOnLaunch: Boolean = false, onInstallHandled: () -> Unit = {}) {
    val context = LocalContext.current
    // May be null when the context has no FragmentActivity. The QQ and fingerprint callbacks check
    // this and show a toast instead of starting.
    val activity = context.findFragmentActivity()
    val snackbar = remember { SnackbarHostState() }
    val updatePromptState = remember { mutableStateOf<VersionInfo?>(null) }
    var updatePrompt by updatePromptState
    // The stack starts with Home and never empties, because back only pops when more than one
    // entry remains and nav clears only right before adding. This makes stack.last() always valid.
    val stack = remember { mutableStateListOf<Route>(Route.Home) }
    val route = stack.last()
    // Tab routes replace the whole stack, while all other routes are pushed. For example, Home
    // then Forum then Thread gives three entries; tapping Profile leaves just [Profile]. Back on
    // that tab root then does nothing.
    val nav: (Route) -> Unit = remember {
        { r ->
            if (r is Route.Home || r is Route.Forums || r is Route.Profile || r is Route.Notices) {
                stack.clear()
                stack.add(r)
            } else {
                stack.add(r)
            }
        }
    }
    val back: () -> Unit = remember {
        {
            if (stack.size > 1) stack.removeAt(stack.lastIndex)
        }
    }

    // Scan-login state: the raw QR text, the payload fetched for it, and whether the user has
    // confirmed. ScanResetAction clears all three together.
    val scanRaw = remember { mutableStateOf<String?>(null) }
    val scanPayload = remember { mutableStateOf<ScanPayload?>(null) }
    val scanConfirmed = remember { mutableStateOf(false) }

    // Blank or null contents, as from a cancelled scan, leave the current scan state untouched.
    // Otherwise the payload is fetched, and the state is reset and then refilled, so an earlier
    // confirmation never carries over. A failed lookup only shows the server's message.
    val scanLauncher = rememberLauncherForActivityResult(ScanContract()) { result ->
        val raw = result.contents
        if (!raw.isNullOrBlank()) {
            vm.launch(ScanLaunchHandler(raw, vm, scanRaw, scanPayload, scanConfirmed)) { resolveScan(raw) }
        }
    }
    // Limits the scanner to QR codes, with no beep and a locked orientation.
    val launchScanner = {
        scanLauncher.launch(ScanOptions().apply {
            setDesiredBarcodeFormats(ScanOptions.QR_CODE)
            setPrompt("对准论坛电脑端登录二维码")
            setBeepEnabled(false)
            setOrientationLocked(true)
        })
    }

    // Keyed on Unit, so this runs once when AnyeApp enters composition and not on recomposition.
    LaunchedEffect(Unit) { vm.loadInfo() }
    LaunchedEffect(Unit) {
        // The network check happens only when AutoUpdate.due() says so. A newer version either
        // downloads at once (auto-download) or opens the dialog.
        if (AutoUpdate.due()) {
            vm.launch(UpdateCheckHandler(context, vm, updatePromptState)) { AutoUpdate.checkAndRecord() }
        }
    }
    // Keyed on the flag, so the effect runs again if the caller switches installOnLaunch on later.
    // The second toast argument is the success flag.
    LaunchedEffect(installOnLaunch) {
        if (installOnLaunch) {
            onInstallHandled()
            val ok = AutoUpdate.install(context)
            vm.toast(if (ok) "正在安装更新" else "请在设置中开启安装权限后重试", ok)
        }
    }
    // Restarts for every new message. showSnackbar suspends until the snackbar is dismissed, and
    // only then is the message consumed. If a new message arrives first, the effect restarts and
    // cancels the one on screen.
    LaunchedEffect(vm.message) {
        vm.message?.let {
            snackbar.showSnackbar(it)
            vm.consumeToast()
        }
    }

    // System back pops the stack only when there is something to pop and the email gate is not up.
    // Otherwise the press goes to the default handler.
    // Once verified, no verification route stays on the stack (QQ login pushes EmailVerify).
    LaunchedEffect(vm.needVerify) { if (!vm.needVerify) stack.removeAll { it is Route.EmailVerify || it is Route.EmailGate } }
    val showBack = stack.size > 1 && !vm.needVerify
    BackHandler(showBack) { back() }

    // QQ / 指纹登录需要当前 Activity
    val onQQ: () -> Unit = {
        if (activity != null) {
            // QqLoginSubmitter hands the authorisation to Api.qqLogin, or shows the error.
            QQLogin.start(activity, QqLoginSubmitter(vm, nav))
        } else {
            vm.toast("当前界面无法启动 QQ 授权")
        }
    }
    val onBiometric: () -> Unit = {
        if (activity != null) {
            // Works the same way as QQ: saved credentials feed a normal password login, then the
            // app goes Home, and an error only shows a toast.
            BiometricVault.restore(activity, BiometricLoginSubmitter(vm, nav))
        } else {
            vm.toast("当前界面无法使用指纹")
        }
    }
    // 启用指纹免密登录
    val onEnableBiometric: (String, String) -> Unit = { who, pwd ->
        if (activity != null) BiometricVault.enable(activity, who, pwd, BiometricToggleHandler(vm))
    }

    // True only on the four tab roots. This flag alone decides whether the bottom bar is shown.
    val tabRoot = route is Route.Home || route is Route.Forums || route is Route.Profile || route is Route.Notices

    // Returning early also skips the main Scaffold and the update dialog below, so no update
    // prompt appears while verification is pending.
    if (vm.needVerify) {
        Scaffold(snackbarHost = { SnackbarHost(snackbar) }) { pad ->
            Box(Modifier.padding(pad)) { EmailGateScreen(vm) }
        }
        return
    }

    Scaffold(
        bottomBar = {
            if (tabRoot) {
                // The post button always pushes a new Route.Editor(0), whose forum menu picks the forum,
                // above whichever tab is active.
                AnyeBottomBar(route, { nav(it) }, { nav(Route.Editor(0)) })
            }
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { pad ->
        Box(Modifier.padding(pad).fillMaxSize()) {
            // Route types not listed fall to the else branch and draw nothing. In the Scan branch,
            // choosing login confirms it on the server, while onCancel cancels it there and
            // clears the state.
            when (route) {
                is Route.Home -> HomeScreen(vm, nav)
                is Route.Forums -> ForumsScreen(vm, nav)
                is Route.Profile -> ProfileScreen(vm, nav)
                is Route.Notices -> NoticesScreen(vm, nav, back)
                is Route.Search -> SearchScreen(vm, nav, back)
                is Route.FollowList -> FollowListScreen(vm, nav, back)
                is Route.Favorites -> FavoritesScreen(vm, nav, back)
                is Route.Albums -> AlbumsScreen(vm, nav, back)
                is Route.Settings -> SettingsScreen(vm, back, onUpdateFound = { updatePrompt = it })
                is Route.Forum -> ThreadListScreen(vm, route.fid, route.name, nav, back)
                is Route.Thread -> ThreadDetailScreen(vm, route.tid, nav, back)
                is Route.Editor -> EditorScreen(vm, route.fid, route.tid, route.quote, route.openTool, nav, back)
                is Route.Login -> LoginScreen(vm, nav, back, onQQ = onQQ, onBiometric = onBiometric, onEnableBiometric = onEnableBiometric)
                is Route.AuthMethods -> AuthMethodsScreen(vm, nav, back, onQQ)
                is Route.Biometric -> BiometricScreen(vm, nav, back, onBiometric)
                is Route.Register -> RegisterScreen(vm, back)
                is Route.Phone -> PhoneLoginScreen(vm, back)
                is Route.EmailVerify -> EmailVerifyScreen(vm)
                is Route.EmailGate -> EmailGateScreen(vm)
                is Route.Scan -> ScanLoginScreen(
                    model = vm,
                    onBack = back,
                    rawCode = scanRaw.value,
                    payload = scanPayload.value,
                    confirmed = scanConfirmed.value,
                    onScan = launchScanner,
                    onConfirm = ScanRawHandler(vm, scanConfirmed),
                    onCancel = ScanCancelHandler(vm, scanRaw, scanPayload, scanConfirmed),
                    onClearConfirm = ScanResetAction(scanRaw, scanPayload, scanConfirmed),
                )
                else -> {}
            }
        }
    }

    // Drawn after the Scaffold so it sits on top. Every action sets updatePrompt to null, which
    // closes the dialog.
    updatePrompt?.let { info ->
        UpdateDialog(
            v = info,
            onDownload = {
                if (!AutoUpdate.canDownloadNow(context)) {
                    // The dialog still closes here, so the user must trigger the update again from
                    // settings.
                    vm.toast("当前非 WiFi，未开始下载；可在设置中关闭限制")
                } else {
                    // A null return from download means the download task could not be created.
                    val id = AutoUpdate.download(context, info)
                    vm.toast(if (id != null) "已开始下载 ${info.version}" else "下载任务创建失败")
                }
                updatePrompt = null
            },
            onLater = { updatePrompt = null },
            onSkip = { AutoUpdate.skip(info); updatePrompt = null },
        )
    }
}

// 底部导航：四个标签 + 中间的发帖按钮

@Composable
private fun AnyeBottomBar(route: Route, onTab: (Route) -> Unit, onPost: () -> Unit) {
    // The 72dp box holds a 62dp bar aligned to the bottom, leaving 10dp above it. The button
    // column is moved up a further 12dp, so the round button rises above the bar.
    val cs = MaterialTheme.colorScheme

    Box(Modifier.fillMaxWidth().height(72.dp)) {
        // 底部导航条
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            color = cs.surface,
            shadowElevation = 10.dp,
        ) {
            // Each of the four tabs has weight 1 and the spacer has weight 1.25. The centre gap is
            // therefore 1.25/5.25, or about 24%, of the row width after padding, which keeps the
            // tabs clear of the button.
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(62.dp)
                    .padding(horizontal = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                TabItem("首页", Icons.Default.Home, route is Route.Home) { onTab(Route.Home) }
                TabItem("版块", Icons.Default.GridView, route is Route.Forums) { onTab(Route.Forums) }

                // 为中间的发帖按钮留空
                Spacer(Modifier.weight(1.25f))

                TabItem("消息", Icons.Default.Notifications, route is Route.Notices) { onTab(Route.Notices) }
                TabItem("我的", Icons.Default.Person, route is Route.Profile) { onTab(Route.Profile) }
            }
        }

        // 发帖按钮，向上偏移突出于导航条
        Column(
            modifier = Modifier.align(Alignment.TopCenter).offset(y = (-12).dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // The 54dp button sits in the gap left by the spacer. A fixed white content colour
            // keeps the icon readable on the primary colour.
            FloatingActionButton(
                onClick = onPost,
                modifier = Modifier.size(54.dp),
                shape = CircleShape,
                containerColor = cs.primary,
                contentColor = Color.White,
                elevation = FloatingActionButtonDefaults.elevation(defaultElevation = 6.dp),
            ) {
                Icon(Icons.Default.Add, null)
            }
            Spacer(Modifier.height(2.dp))
            Text("发帖", fontSize = 9.sp, color = cs.primary, fontWeight = FontWeight.Bold)
        }
    }
}

// 底部导航的单个标签项
@Composable
private fun RowScope.TabItem(label: String, icon: androidx.compose.ui.graphics.vector.ImageVector, active: Boolean, onClick: () -> Unit) {
    // Active tabs use primary with a primaryContainer pill behind them. Inactive tabs use
    // onSurfaceVariant on a transparent background.
    val color = if (active) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
    val containerColor = if (active) MaterialTheme.colorScheme.primaryContainer else Color.Transparent
    // weight works here only because TabItem extends RowScope. clip comes before background and
    // clickable, so both the fill and the touch ripple keep the rounded shape.
    Column(
        Modifier
            .weight(1f)
            .clip(RoundedCornerShape(12.dp))
            .background(containerColor)
            .clickable(onClick = onClick)
            .padding(vertical = 5.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // On the active tab, the 27dp box fills with primary and the icon turns white. On inactive
        // tabs, the box stays transparent and the icon uses the label colour.
        Box(
            Modifier.size(27.dp).clip(RoundedCornerShape(9.dp)).background(if (active) color else Color.Transparent),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                icon,
                null,
                modifier = Modifier.size(19.dp),
                tint = if (active) Color.White else color,
            )
        }
        Spacer(Modifier.height(2.dp))
        Text(
            label,
            fontSize = 9.5.sp,
            color = color,
            fontWeight = if (active) FontWeight.ExtraBold else FontWeight.Normal,
        )
    }
}
