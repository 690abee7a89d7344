/*
 * Declares the text animation kinds; NONE is the only constant here.
 */
package com.dalnolin.mediakit.render.text;

public enum GlTextAnimationType {
    NONE
}
