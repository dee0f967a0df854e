/*
 * Looks up a layout resource id by its name through ResourceIds.
 */
package app.ads.core;

public final class TaskRunner {
    // layout id by name
    public static int getLayoutId(String name) {
        return ResourceIds.getResourceId("layout", name);
    }
}
