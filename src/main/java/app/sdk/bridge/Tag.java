/*
 * Declares an interface with no members in the bridge package.
 */
package app.sdk.bridge;

public interface Tag {
}
