/*
 * Declares an empty public class with no fields or methods.
 */
package com.overlay;

public class OverlayView {
}
