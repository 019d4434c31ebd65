/*
 * Keys forums by fid with the f_ prefix and ignores the index.
 */
package com.zaldevex.forum

object ForumKeyLambda : (Int, Forum) -> Any { override fun invoke(index: Int, f: Forum): Any = "f_${f.fid}" }
