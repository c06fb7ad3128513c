// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.receipt.business.receipt.entity;

/**
 * A receipt task's steps, in the order the host moves it on.
 */
public enum TaskStatus {
    PROCESSING(1),
    DOWNLOADING(2),
    DOWNLOADED(3),
    SUCCESS(4);

    private final int id;

    TaskStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
