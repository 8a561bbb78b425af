/*
 * Keeps one lazily created shared instance that routes ad requests by slot type. getData stores
 * the caller's callback under its type, then broadcasts AD_REQUEST with the type as the "apptype"
 * extra and returns without calling the callback. getCallback later returns that stored callback.
 * getAdBean searches the shared list RootView.ConstValus.sAdBeans for a bean whose flag equals the
 * type.
 */
package com.evrotia.goscreenlock.theme.aduntil;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evrotia.goscreenlock.theme.zero.view.RootView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdManager {

	
	/**
	 * Slot codes passed as type; they key the callback map and are matched against AdBean flags.
	 */
	public static final int PHONE_MODEL=1;	
	public static final int CAMERA_MODEL=2;
	public static final int MUSIC=3;
	public static final int WEATHER_MODEL=4;	
	
	private static AdManager sAdManager=null;
	
	//广播请求
	public static final String AD_REQUEST="com.evrotia.goscreenlock.requestData";//请求数据
	
	private Map<Integer, ILoadComplete> mCallbackMap=new HashMap<Integer, ILoadComplete>();
	
	public static AdManager getInstance(){
		if(sAdManager==null){
			sAdManager=new AdManager();
		}
		
		return sAdManager;
		
	}
	
	public void getData(int type,Context context,ILoadComplete callback){
		Log.d("zb", "getData");
		boolean isExit=false;
		// One callback per type: a second request for the same type replaces the first caller's
		// callback.
		for(Map.Entry<Integer, ILoadComplete> entry:mCallbackMap.entrySet()){
			if(entry.getKey()==type){
				isExit=true;
				entry.setValue(callback);
				break;
			}
		}
		
		if(!isExit){
			mCallbackMap.put(type, callback);
		}
		
		Intent intent=new Intent(AD_REQUEST);
		intent.putExtra("apptype", type);
		context.sendBroadcast(intent);
		
	}
	
	
	
public ILoadComplete getCallback(int type){
		
		for(Map.Entry<Integer, ILoadComplete> entry:mCallbackMap.entrySet()){
			if(entry.getKey()==type){
				return entry.getValue();
			}
		}
		
		return null;
	}



public AdBean getAdBean(int type) {
	
	// Returns the first bean whose flag matches, or null when none matches or the list is empty.
	Iterator<AdBean> iterator=RootView.ConstValus.sAdBeans.iterator();
	while(iterator.hasNext()){
		AdBean bean=iterator.next();
		if(bean.getmFlag()==type){
			return bean;
		}
	}
	
	return null;
}
	

}
