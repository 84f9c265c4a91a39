package com.lanvavex.otempo;

import android.widget.TextView;

/**
 * Used for better performance in ListView (view reuse).
 */
class ViewHolder {
	 public TextView textView;
}
