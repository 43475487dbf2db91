/*
 * Declares one callback, onModuleLoaded, which receives a single string value.
 */
package app.service;

public interface ModuleLoadCallback {
    void onModuleLoaded(String value);
}
