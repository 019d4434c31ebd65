/*
 * Keys forums by fid with the fa_ prefix, so these keys differ from the f_ keys for the same
 * forum.
 */
package com.zaldevex.forum

object ForumAltKeyLambda : (Int, Forum) -> Any {
    override fun invoke(index: Int, f: Forum): Any = "fa_${f.fid}"
}
