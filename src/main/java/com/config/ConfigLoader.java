/*
 * Declares an empty public class with no fields or methods.
 */
package com.config;

public class ConfigLoader {
}
