package com.naver.plug.core.common;

/** An event of the plug, posted on the bus (EventBus) by the screen it happened on. */
public class BaseEvent {
}
