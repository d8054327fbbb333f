/*
 * Page-view analytics event. fillJson writes the page id under "pi", the referrer under "rf", and
 * the duration under "du" only when one was given.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.common.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PageViewEvent extends Event
{
   String referrer;
   String pageId;
   Long duration;

   public PageViewEvent( Context context, String refer, String pageId, int id, Long duration)
   {
      super( context, id);
      this.referrer = refer;
      this.pageId = pageId;
      this.duration = duration;
   }

   @Override
   public EventType getType()
   {
      return EventType.PAGE_VIEW;
   }

   @Override
   public boolean fillJson( JSONObject jsonObject) throws JSONException
   {
      JsonUtil.putString( jsonObject, "pi", this.pageId);
      JsonUtil.putString( jsonObject, "rf", this.referrer);

      // Long is boxed so that null can mean no duration. A zero duration is still written as "du":
      // 0.
      if( this.duration != null)
      {
         jsonObject.put( "du", this.duration);
      }
      return true;
   }
}
