/*
 * Returns a no-argument callback that navigates to the editor for forum fid.
 */
package com.zaldevex.forum

fun newThreadAction(nav: (Route) -> Unit, fid: Int): () -> Unit = { nav(Route.Editor(fid)) }
