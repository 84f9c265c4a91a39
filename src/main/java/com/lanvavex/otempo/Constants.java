/*
 * Declares an empty class that cannot be subclassed and has no members.
 */
package com.lanvavex.otempo;

public final class Constants {

}
