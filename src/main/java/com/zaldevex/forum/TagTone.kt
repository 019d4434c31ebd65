/*
 * Seven fixed tone constants; declaration order sets each one's ordinal.
 */
package com.zaldevex.forum

enum class TagTone {
    Brand,
    Orange,
    Red,
    Green,
    Purple,
    Teal,
    Neutral,
}
