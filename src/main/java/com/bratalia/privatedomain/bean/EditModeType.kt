/*
 * Enumerates the nine edit modes; NORMAL comes first, so its ordinal is zero.
 */
package com.bratalia.privatedomain.bean

enum class EditModeType {
    NORMAL, CLIP, CUT, FILTER, ROTATE, INTERLUDE, FRAME, CANVAS, BG
}
