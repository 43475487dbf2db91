/*
 * Declares an empty public class with no fields or methods.
 */
package com.services;

public class ServiceAdapterRegistry {
}
