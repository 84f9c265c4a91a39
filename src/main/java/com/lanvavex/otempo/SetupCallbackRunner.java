/*
 * Adapts a Runnable to AnimationSetupCallback. When the view reports it is ready, the stored
 * runnable runs; the view argument goes unused.
 */
package com.lanvavex.otempo;

class SetupCallbackRunner implements AnimationSetupCallback {
    private final Runnable runnable;
    final LoaderTextAnimator controller;

    SetupCallbackRunner(LoaderTextAnimator controller, Runnable runnable) {
        this.controller = controller;
        this.runnable = runnable;
    }

    @Override
    public void onTextViewReady(LoaderTextView ltv) {
        runnable.run();
    }
}
