/* Stand-in for androidx.work's worker parameters (not served as a jar): the run's id. */
package androidx.work;

import java.util.UUID;

public final class WorkerParameters {
    private final UUID id;

    /**
     * Only the id is kept; androidx's parameters also carry input data, tags and the run attempt
     * count.
     */
    public WorkerParameters(UUID id) {
        this.id = id;
    }

    public UUID getId() {
        return id;
    }
}
