/*
 * Account entry screens (login, sign-in methods, fingerprint, register, phone, email gate) as
 * AnyeApp calls them, and the small auth widgets their content pieces share. Each screen owns its
 * input state and hands the holders to the content pieces and handlers in their own files.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/** Labelled single-line input used by every auth form. */
@Composable
internal fun AuthField(
    value: String,
    onChange: (String) -> Unit,
    label: String,
    placeholder: String,
    icon: ImageVector? = null,
    isPassword: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    prefix: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    Column(Modifier.fillMaxWidth()) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 10.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(5.dp))
        OutlinedTextField(
            value = value,
            onValueChange = onChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(placeholder, fontSize = 13.sp) },
            leadingIcon = icon?.let { { Icon(it, null) } },
            prefix = prefix,
            trailingIcon = trailing,
            visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
        )
    }
}

/** Text action inside a field's trailing slot ("忘记密码？", "发送验证码"). */
@Composable
internal fun FieldTrailing(text: String, onClick: () -> Unit) {
    Text(text, modifier = Modifier.clip(RoundedCornerShape(8.dp)).clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 6.dp),
        color = MaterialTheme.colorScheme.primary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
}

/** A divider line with a caption in the middle. */
@Composable
internal fun AuthDivider(text: String) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        HorizontalDivider(Modifier.weight(1f))
        Text(text, Modifier.padding(horizontal = 10.dp), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 10.5.sp)
        HorizontalDivider(Modifier.weight(1f))
    }
}

/** One row of sign-in method tiles: label, icon and the action a tap runs. */
@Composable
internal fun MethodMatrix(methods: List<Triple<String, ImageVector, () -> Unit>>) {
    val cs = MaterialTheme.colorScheme
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        methods.forEach { (label, icon, onClick) ->
            Column(Modifier.weight(1f).clip(RoundedCornerShape(12.dp)).clickable(onClick = onClick).padding(vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(icon, null, Modifier.clip(RoundedCornerShape(12.dp)).background(cs.primary.copy(alpha = 0.1f)).padding(10.dp).size(22.dp), tint = cs.primary)
                Spacer(Modifier.height(5.dp))
                Text(label, color = cs.onSurface, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/** Counts a send-code countdown down by one each second until it reaches zero. */
@Composable
private fun CountDown(seconds: MutableState<Int>) {
    LaunchedEffect(seconds.value) {
        if (seconds.value > 0) { delay(1000); seconds.value-- }
    }
}

@Composable
private fun AuthPage(title: String, back: () -> Unit, actionText: String = "", onAction: () -> Unit = {}, body: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.fillMaxSize()) {
        V6DetailBar(title, back, actionText, onAction)
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 18.dp), content = body)
    }
}

/** 账号密码登录；密码登录成功后可开启指纹登录（askBio）。 */
@Composable
fun LoginScreen(
    vm: AppViewModel,
    nav: (Route) -> Unit,
    back: () -> Unit,
    onQQ: () -> Unit,
    onBiometric: () -> Unit,
    onEnableBiometric: (String, String) -> Unit,
) {
    val username = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val showPwd = remember { mutableStateOf(false) }
    val askBio = remember { mutableStateOf(false) }
    val bioSupported = BiometricVault.available(LocalContext.current)
    AuthPage("账号登录", back, "全部方式", remember(nav) { LoginScreenAuthMethodsAction(nav) }) {
        LoginScreenColumnContent(vm, nav, username, password, showPwd, bioSupported, askBio)
        Spacer(Modifier.height(22.dp))
        LoginOtherMethods(nav, onQQ)
        Spacer(Modifier.height(18.dp))
        LoginRegisterSection(nav)
    }
    if (askBio.value) {
        // Either answer closes the offer and leaves the form for home.
        AlertDialog(
            onDismissRequest = { LoginDismissBiometric(askBio)(); nav(Route.Home) },
            title = { Text("开启指纹登录") },
            text = { Text("下次可直接验证指纹登录，无需输入密码") },
            confirmButton = { TextButton({ LoginEnableBiometric(onEnableBiometric, askBio, username, password)(); nav(Route.Home) }) { Text("开启") } },
            dismissButton = { TextButton({ LoginDismissBiometric(askBio)(); nav(Route.Home) }) { Text("暂不") } },
        )
    }
}

@Composable
fun AuthMethodsScreen(vm: AppViewModel, nav: (Route) -> Unit, back: () -> Unit, onQQ: () -> Unit) {
    AuthPage("选择登录方式", back, "注册", remember(nav) { AuthMethodsRegisterAction(nav) }) {
        AuthMethodsContent(nav, onQQ)
    }
}

@Composable
fun BiometricScreen(vm: AppViewModel, nav: (Route) -> Unit, back: () -> Unit, onBiometric: () -> Unit) {
    AuthPage("指纹登录", back) {
        Icon(Icons.Filled.Fingerprint, null, Modifier.align(Alignment.CenterHorizontally).padding(vertical = 24.dp).size(72.dp), tint = MaterialTheme.colorScheme.primary)
        PrimaryButton("验证指纹登录", remember(onBiometric) { BiometricTapAction(onBiometric) })
        Spacer(Modifier.height(12.dp))
        GhostButton("使用账号密码登录", remember(nav) { BiometricLoginAction(nav) })
    }
}

@Composable
fun RegisterScreen(vm: AppViewModel, back: () -> Unit) {
    val username = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val pwd = remember { mutableStateOf("") }
    val pwd2 = remember { mutableStateOf("") }
    val agree = remember { mutableStateOf(false) }
    AuthPage("注册账号", remember(back) { RegisterBackClick(back) }) {
        RegisterFormContent(vm, username, email, pwd, pwd2, agree)
    }
}

@Composable
fun PhoneLoginScreen(vm: AppViewModel, back: () -> Unit) {
    val mobile = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val seconds = remember { mutableStateOf(0) }
    CountDown(seconds)
    AuthPage("手机号登录", back) {
        PhoneLoginColumnContent(vm, mobile, code, seconds)
    }
}

/** 邮箱门禁：未验证邮箱时替代整个应用，只能验证或退出登录。 */
@Composable
fun EmailGateScreen(vm: AppViewModel) {
    val email = remember { mutableStateOf(vm.user?.email ?: "") }
    val code = remember { mutableStateOf("") }
    val seconds = remember { mutableStateOf(0) }
    val sent = remember { mutableStateOf(false) }
    CountDown(seconds)
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 28.dp)) {
        Text("验证邮箱", color = MaterialTheme.colorScheme.onSurface, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
        Spacer(Modifier.height(6.dp))
        Text("完成邮箱验证后即可发帖、回帖与上传", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
        Spacer(Modifier.height(18.dp))
        EmailGateScreenContent(vm, email, code, seconds, sent)
        Spacer(Modifier.height(12.dp))
        GhostButton("退出登录", remember(vm) { EmailGateSignOutAction(vm) })
    }
}

/** The EmailVerify route does the gate's job. */
@Composable
fun EmailVerifyScreen(vm: AppViewModel) = EmailGateScreen(vm)

/** Mails a verification code to the gate's email and starts the resend countdown. */
internal fun sendCode(vm: AppViewModel, email: MutableState<String>, sent: MutableState<Boolean>, seconds: MutableState<Int>) {
    vm.launch({ mask: String -> sent.value = true; seconds.value = 60; vm.toast("验证码已发送至 $mask", true) }) { Api.emailCode(email.value) }
}
