package com.lanvavex.otempo.animation;

import java.util.ArrayList;

/**
 * Per-thread list of animators, created empty on first access.
 */
class RunningAnimatorsHolder extends ThreadLocal<ArrayList<Animator>> {
    protected ArrayList<Animator> createList() {
        return new ArrayList<>();
    }

    /**
     * Runs on a thread's first get(), so each thread starts with its own empty list.
     */
    @Override
    protected ArrayList<Animator> initialValue() {
        return createList();
    }
}
