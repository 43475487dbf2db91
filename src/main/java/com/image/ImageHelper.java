/*
 * Declares an empty public class with no fields or methods.
 */
package com.image;

public class ImageHelper {
}
