/*
 * Mutable holder for one event's settings: name, app key, placement id, priority, retry limit and
 * count, and display count. Each is a public field with a matching getter and setter, and none of
 * them validate input.
 */
package app.tracking.model;

public class EventConfig {


    public int getMaxRetry() {
        return maxRetry;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * The fields are public, so writes can skip the setters. Until set, int fields stay 0 and
     * string fields stay null.
     */
    public int maxRetry;

    public int getPriority() {
        return priority;
    }

    public String getEventName() {
        return eventName;
    }

    public int priority;
    public String eventName;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int retryCount;
    public String appKey;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public int displayCount;
    public String placementId;

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }


}
