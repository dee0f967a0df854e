/*
 * A hook interface held in AdModuleHolder.reporter; shouldBlock takes a container name.
 */
package app.module.hooks;

/** Ad-event reporting hook: flushed on an SDK request; while active it may block a container. */
public interface AdEventReporter {
    void flush();

    boolean isActive();

    boolean shouldBlock(String containerName);
}
