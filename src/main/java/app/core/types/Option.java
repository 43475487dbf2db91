/*
 * Interface with no members, usable only as a type tag.
 */
package app.core.types;

public interface Option {}
