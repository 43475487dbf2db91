/*
 * Declares an empty interface with no methods, constants or defaults.
 */
package app.download;

public interface InstallMarker {
}
