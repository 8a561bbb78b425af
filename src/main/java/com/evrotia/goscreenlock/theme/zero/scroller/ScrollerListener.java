package com.evrotia.goscreenlock.theme.zero.scroller;

/**
 * 滚动监听, 由被滚动的View实现
 */
public interface ScrollerListener {
	/**
	 * 滚动位置改变
	 * @param newScroll
	 * @param oldScroll
	 */
	public void onScrollChanged(int newScroll, int oldScroll);

	/**
	 * Implementers must be Views, because Scroller casts its listener to View and scrolls it.
	 */
	public Scroller getScroller();

	public void setScroller(Scroller scroller);

	/**
	 * 松手时超出边界, 开始回弹
	 * @param duration 回弹时长
	 * @return 大于0时用作回弹时长, 否则用duration
	 */
	public int getScrollBackDuration(int duration);
}
