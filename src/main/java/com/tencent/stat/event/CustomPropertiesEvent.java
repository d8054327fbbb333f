/*
 * Analytics event of type ADDITION. Its JSON carries the configured QQ value under "qq" plus every
 * entry of the supplied property map as a top-level key.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatConfig;
import com.tencent.stat.common.JsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPropertiesEvent extends Event
{
   Map<String, ?> properties;

   public CustomPropertiesEvent( Context context, int id, Map<String, ?> properties)
   {
      super( context, id);
      this.properties = properties;
   }

   @Override
   public EventType getType()
   {
      return EventType.ADDITION;
   }

   @Override
   public boolean fillJson( JSONObject jsonObject) throws JSONException
   {
      JsonUtil.putString( jsonObject, "qq", StatConfig.getQQ());

      if( properties != null && properties.size() > 0)
      {
         for( Map.Entry<String, ?> entry : properties.entrySet())
         {
            // Keys go straight into the event object, so a property named "qq" replaces the value
            // written above. A null or empty map adds nothing.
            jsonObject.put( entry.getKey(), entry.getValue());
         }
      }

      return true;
   }
}
