package app.ads.core;

public final class TaskRunner {
    // layout id by name
    public static int parseValue(String name) {
        return ResourceIds.getResourceId("layout", name);
    }
}
