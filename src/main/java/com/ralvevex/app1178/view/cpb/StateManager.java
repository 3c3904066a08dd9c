/*
 * Holds a snapshot of a CircularProgressButton's enabled flag and progress so the button's live
 * state can be compared against it. The constructor records both values; saveProgress refreshes
 * only the progress.
 */
package com.ralvevex.app1178.view.cpb;

class StateManager {

    /**
     * Captured once in the constructor; nothing here updates it afterwards.
     */
    private boolean mIsEnabled;
    private int mProgress;

    public StateManager(CircularProgressButton button) {
        mIsEnabled = button.isEnabled();
        mProgress = button.getProgress();
    }

    public void saveProgress(CircularProgressButton button) {
        mProgress = button.getProgress();
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public int getProgress() {
        return mProgress;
    }

    /*
     * Re-applies the button's progress, or else its enabled state,
     * when it differs from the saved one.
     */
    public void checkState(CircularProgressButton button) {
        if (button.getProgress() != getProgress())
            button.setProgress(button.getProgress());
        else if (button.isEnabled() != isEnabled())
            button.setEnabled(button.isEnabled());
    }
}
