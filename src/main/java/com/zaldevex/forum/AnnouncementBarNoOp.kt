/*
 * A single shared function object whose call does nothing and returns Unit.
 */
package com.zaldevex.forum

// Empty callback used by AnnouncementBar.
internal object AnnouncementBarNoOp : (() -> Unit) {
    override fun invoke() {}
}
