package app.listeners;

/**
 * Carries the downloads screen's tab counts to the In Progress list, which changes both when a
 * download ends.
 */
public interface DownloadsListener {
    void updateCompletedCount();

    void updateInProgressCount();
}
