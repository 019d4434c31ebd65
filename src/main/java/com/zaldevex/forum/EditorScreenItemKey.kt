/*
 * Turns a key function over rows into an index-based key lookup; index must be in range.
 */
package com.zaldevex.forum

// 表情网格 key 生成
private class EditorScreenItemKey(
    private val key: (Any?) -> Any,
    private val items: List<List<Smiley>>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(items[index])
}
