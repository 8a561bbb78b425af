/*
 * Callback that receives one AdBean holding a slot's ad data.
 */
package com.evrotia.goscreenlock.theme.aduntil;

/**
 * 返回广告数据回调接口
 */
public interface ILoadComplete {

	public void jsonComplete(AdBean ads);
	
}
