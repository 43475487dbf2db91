/*
 * Empty interface that serves only to label implementing classes.
 */
package app.core.types;

public interface Tracked {
}
