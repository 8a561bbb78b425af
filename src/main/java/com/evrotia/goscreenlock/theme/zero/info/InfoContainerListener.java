/*
 * Callbacks a container fires for movement, dismissal, update end, touch release and item
 * addition.
 */
package com.evrotia.goscreenlock.theme.zero.info;

import java.util.Map;

public interface InfoContainerListener {
	public void onMove(int mode, float percent);

	public void onDismiss(Map<Integer, Boolean> dismissMap);

	public void onUpdateEnd();

	public void onTouchUp();

	public void onAddItemEnd();
}
