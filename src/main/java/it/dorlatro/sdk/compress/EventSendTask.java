/*
 * Runs a single analytics action on a background thread, with the action chosen by the constructor
 * that built the task. Mode 1 sends a start event, 2 sends one event by code or name, 3 sends a
 * prepared RequestData, 4 sends a start event that carries the launching Intent's URI, and 5 sends
 * an event with parameters. The start modes mark NetworkChecker ready and then flush the
 * EventTracker queue. The other modes do nothing unless the network is already ready.
 */
package it.dorlatro.sdk.compress;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventSendTask
  extends Thread
{
  private int code = 0;
  private String eventName = null;
  private Intent intent = null;
  private Map params = null;
  private int mode = 1;
  private RequestData request = null;
  
  public EventSendTask()
  {
    mode = 1;
  }
  
  public EventSendTask(int paramInt)
  {
    mode = 2;
    code = paramInt;
  }
  
  public EventSendTask(int paramInt, Map paramMap)
  {
    mode = 5;
    code = paramInt;
    params = paramMap;
  }
  
  public EventSendTask(Intent paramIntent)
  {
    // An intent that has no scheme or no data falls back to a plain start event (mode 1), so case
    // 4 in run() can call getData() without a null check.
    if ((paramIntent == null) || (paramIntent.getScheme() == null) || (paramIntent.getData() == null))
    {
      mode = 1;
      return;
    }
    mode = 4;
    intent = paramIntent;
  }
  
  public EventSendTask(RequestData paramRequestData)
  {
    mode = 3;
    request = paramRequestData;
  }
  
  public EventSendTask(String paramString)
  {
    mode = 2;
    eventName = paramString;
  }
  
  public EventSendTask(String paramString, Map paramMap)
  {
    mode = 5;
    eventName = paramString;
    params = paramMap;
  }
  
  @Override
  public final void run()
  {
    switch (mode)
    {
    case 1: 
      EventTracker.sendEvent("start_event");
      break;
    case 2: 
      // When NetworkChecker is not ready, this mode returns without sending or queueing the event.
      if (!NetworkChecker.isReady()) {
        return;
      }
      // A nonzero code takes precedence over eventName; with code 0 and a null name, nothing is
      // sent.
      if (code == 0)
      {
        if (eventName != null)
        {
          EventTracker.sendEvent(eventName);
          EventTracker.processQueue(false);
        }
        return;
      }
      EventTracker.sendEvent(code);
      EventTracker.processQueue(false);
      return;
    case 3: 
      if (!NetworkChecker.isReady()) {
        return;
      }
      if (request == null) {
        return;
      }
      EventTracker.sendRequest(request);
      EventTracker.processQueue(false);
      return;
    case 4: 
      String str1 = intent.getData().toString();
      Map localHashMap = new HashMap();
      if ((str1 != null) && (str1.length() > 0))
      {
        JSONObject localJSONObject = new JSONObject();
        try
        {
          localJSONObject.put("url_scheme", str1);
          localHashMap.put("parameters", localJSONObject.toString());
        }
        catch (JSONException localJSONException) {}
      }
      EventTracker.sendEvent("start_event", localHashMap);
      break;
    case 5: 
      if (!NetworkChecker.isReady()) {
        return;
      }
      // An event with null or empty parameters is dropped, not sent without them.
      if ((params == null) || (params.isEmpty())) {
        return;
      }
      if (code == 0)
      {
        if (eventName != null)
        {
          EventTracker.sendEvent(eventName, params);
          EventTracker.processQueue(false);
        }
        return;
      }
      EventTracker.sendEvent(code, params);
      EventTracker.processQueue(false);
      return;
    default: 
      return;
    }
    // only the start modes (1 and 4) get here
    NetworkChecker.markReady();
    // Only the start modes flush with true; every other mode calls processQueue(false) right after
    // its send.
    EventTracker.processQueue(true);
  }
}
