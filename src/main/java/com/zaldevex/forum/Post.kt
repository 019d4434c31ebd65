/*
 * Holds one thread post: its floor, first-post flag, author details, HTML body, like state and
 * attached media.
 */
package com.zaldevex.forum

data class Post(
  val pid: Int, val floor: Int, val first: Boolean,
  val author: String, val authorId: Int, val avatar: String,
  /** 内容 HTML */
  val html: String,
  val time: String,
  val subject: String,
  val likeCount: Int, val liked: Boolean,
  val authorFollowed: Boolean, val media: List<Media>,
)
