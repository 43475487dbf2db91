/*
 * Declares no members of its own and only extends ActivityBridge.
 */
package ad.mediation.base;

public interface ExtendedAdListener extends ActivityBridge {
}
