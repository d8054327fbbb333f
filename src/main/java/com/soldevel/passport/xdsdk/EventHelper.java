/*
 * Remembers which event names have already been reported, so each one is reported only once across
 * app restarts. The single shared instance loads a JSON string array from SP when first created
 * and keeps it in memory. trackedEvent() looks a name up in that list; a new name is added and the
 * whole list is written back to SP at once. clearTrackedList() empties only the in-memory list and
 * leaves the stored copy alone.
 */
package com.soldevel.passport.xdsdk;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件跟踪辅助
 * 
 * @Description:
 * 		1.保存已跟踪事件的功能
 * 		2.判断指定事件是否已跟踪的功能
 *
 */
public class EventHelper {

	private static final String TAG = "EventHelper";
	
	/**
	 * SP key under which the JSON array of tracked event names is stored.
	 */
	private String EVENT_TRACKED = "envent_tracked";
	
	/**
	 * Names already reported; a new name is added by trackedEvent() and persisted right away.
	 */
	private List trackedEnventList;
	
	private static EventHelper instance;
	
	/**
	 * The Context is used only on the first call, to read SP; later calls ignore it.
	 */
	public static EventHelper getInstance(Context ctx){
		LogUtil.v(TAG, "EventHelper getInstance");
		if (instance == null) {
			synchronized (EventHelper.class) {
				if (instance == null) {
					instance = new EventHelper(ctx);
				}
			}
		}
		return instance;
	}
	
	
	private EventHelper(Context ctx){
		
		LogUtil.v(TAG, "**--EventHelper()--**");
		String logHead = "EventHelper()>> ";
		
		String trackedEnvent = SP.getString(ctx,
				EVENT_TRACKED, "");
		LogUtil.d(TAG, logHead + "SP getTrackedEnvent: " + trackedEnvent);
		
		try {
			Gson gson2 = new Gson();  
            java.lang.reflect.Type listType2 = new TypeToken<List<String>>() {  
            }.getType();
            
            // An empty stored value gives null here, so a first run ends up in the empty-list
            // branch below.
            trackedEnventList = gson2.fromJson(trackedEnvent, listType2);
		}catch(Exception e){
			e.printStackTrace();
			LogUtil.e(TAG, "保存已统计事件的json串转换成List时发生异常！");
		}
		
		// Null, an empty array or a parse failure all give a fresh empty list, so lookups never
		// see null after construction.
		if(trackedEnventList == null || trackedEnventList.size() <= 0){
			trackedEnventList = new ArrayList<String>();
			
			LogUtil.d(TAG, logHead + "SP trackedEnventList is null , 实例化trackedEnventList ");
		}else{
			LogUtil.d(TAG, logHead + "SP getTrackedEnventList size " +trackedEnventList.size() );
		}
	}
	
	/**
	 * 判断指定事件是否已经跟踪过，未跟踪过则记录下来
	 * 
	 * @param eventName
	 * @return 已跟踪过返回 true
	 */
	public boolean trackedEvent(Context ctx , String eventName){
		LogUtil.v(TAG, "**--hasTrack()--**");
		
		// Lookup uses equals on the exact string, so "Rated" and "rated" count as different
		// events.
		if(trackedEnventList == null || trackedEnventList.indexOf(eventName) == -1){
			// 没有跟踪过，执行调用跟踪
			
			LogUtil.d(TAG, "trackedEnventList add eventName: " + eventName);

			// Needed after clearTrackedList(), which sets the list to null.
			if (trackedEnventList == null) {
				trackedEnventList = new ArrayList<String>();
			}
			// The name is recorded and saved before the caller logs the event, so a later failure
			// in logging is never retried. Example: first call with "A" returns false and stores
			// ["A"]; a second call with "A" returns true.
			trackedEnventList.add(eventName);
			
			saveTrackedEnventToSP(ctx);
			// 设置后 调用跟踪事件
			return false;
		}else{
			LogUtil.d(TAG, "已统计，取消执行跟踪事件：" + eventName);
			
			return true;
		}
	}
	
	/**
	 * 保存已统计事件
	 */
	private void saveTrackedEnventToSP(Context ctx){
		
		LogUtil.v(TAG, "**--saveTrackedEnventToSP()--**");
		
		String logHead = "saveTrackedEnventToSP()>> ";
		
		// An empty list is never written, so the stored array is only replaced by a non-empty one.
		if(trackedEnventList == null || trackedEnventList.size() == 0 ){
			
			LogUtil.d(TAG, logHead + "trackedEnventList is null, return");
			return ;
		}else{
			Object trakedEventList = null;  
			
			try {
		        Gson gson2 = new Gson();  
		        trakedEventList = gson2.toJson(trackedEnventList);  
		    } catch (Exception e) {  
		        e.printStackTrace();
		        LogUtil.e(TAG, "保存已统计事件的List对象转换成json串时发生异常");
		    }  
			
			String trakedEventStr = "";
			
			try {  
				if (trakedEventList != null) {
					trakedEventStr = trakedEventList.toString();
					
					LogUtil.d(TAG, logHead + "trakedEventStr: " + trakedEventStr);
				}else {  
					LogUtil.d(TAG, logHead + "trakedEventList to Object faild! ");
				}
				  
	         }catch (Exception e) {  
	             LogUtil.d(TAG, logHead + "trakedEventList to String faild! ");
	         }  
			
			LogUtil.i(TAG, logHead + "sp save trackedEventStr: " + trakedEventStr);

			// If JSON conversion failed, the string is still "" and that empty value overwrites
			// the stored list.
			SP.putString(ctx, EVENT_TRACKED, trakedEventStr);
		}
	}
	
	/**
	 * 清空已统计事件列表
	 * 
	 */
	public void clearTrackedList(){
		LogUtil.v(TAG, "**--clearTrackedList()--**");
		if(trackedEnventList != null && trackedEnventList.size() > 0){
			LogUtil.d(TAG, "clearTrackedList()");
			
			// SP is not touched here; the next new event recreates the list and its save replaces
			// the stored array with just that event.
			trackedEnventList.clear();
			trackedEnventList = null;
		}
	}
}
