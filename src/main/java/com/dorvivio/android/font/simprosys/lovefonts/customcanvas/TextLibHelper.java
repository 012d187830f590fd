package com.dorvivio.android.font.simprosys.lovefonts.customcanvas;

/**
 * Held by MessageMakerActivity for the text editor; it offers nothing that the screen calls yet.
 */
public class TextLibHelper {
}
