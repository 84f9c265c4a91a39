/*
 * Lets code wait until a LoaderTextView reports itself ready, then act on it.
 */
package com.lanvavex.otempo;

public interface AnimationSetupCallback {

	public void onTextViewReady(LoaderTextView ltv);
	
}
