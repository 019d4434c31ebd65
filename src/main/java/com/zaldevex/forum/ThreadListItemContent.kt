/*
 * Composes one thread row in a lazy list: it fetches the item at the index, remembers a click
 * handler built from nav and that item, and draws ThreadRow with it. The body is skipped when
 * neither the scope nor the index changed.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// itemsIndexed 的 itemContent：按 index 取出 item，记住点击回调（nav(item)）并绘制 ThreadRow。
class ThreadListItemContent(
    private val items: List<ThreadItem>,
    private val nav: (ThreadItem) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(`$this$itemsIndexed`: LazyItemScope, index: Int, `$composer`: Composer, `$changed`: Int) {
        sourceInformation(`$composer`, "C183@8439L26:LazyDsl.kt#428nma")
        var `$dirty` = `$changed`
        // Zero bits here mean the caller did not know whether the scope changed, so the composer
        // is asked, recording 0b0100 for changed or 0b0010 for unchanged.
        if (`$changed` and 0b1110 == 0) {
            `$dirty` = `$dirty` or if (`$composer`.changed(`$this$itemsIndexed`)) 0b0100 else 0b0010
        }
        if (`$changed` and 0b01110000 == 0) {
            `$dirty` = `$dirty` or if (`$composer`.changed(index)) 0b00100000 else 0b00010000
        }
        // When no argument changed and the composer allows skipping, jump to the group end.
        if (`$dirty` and 0x2db == 146 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) traceEventStart(-1091073711, `$dirty`, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:183)")
            val item = items[index]
            // Keeps only the scope and index slots, e.g. 0b00100100 passes through unchanged.
            val changedFlags = `$dirty` and 0b01110000 or (`$dirty` and 0b1110)
            `$composer`.startReplaceableGroup(1267182212)
            // nav 先于 item 参与比较，保持与插槽表一致的调用顺序
            val invalid = if (`$composer`.changedInstance(nav) or ((changedFlags and 0x380 xor 0x180 > 256 && `$composer`.changed(item)) || changedFlags and 0x180 == 256)) true else false
            var remembered = `$composer`.rememberedValue()
            // Rebuilt on first composition (Empty) or when the comparisons above report a change.
            if (invalid || remembered === Composer.Companion.Empty) {
                remembered = run { ThreadItemClick(nav, item) }
                `$composer`.updateRememberedValue(remembered)
            }
            `$composer`.endReplaceableGroup()
            // The remembered value is cast back to a click callback for ThreadRow.
            @Suppress("UNCHECKED_CAST")
            ThreadRow(item, index, false, remembered as Function0<Unit>, `$composer`, changedFlags shr 6 and 0xe or (changedFlags and 0x70), 4)
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}
