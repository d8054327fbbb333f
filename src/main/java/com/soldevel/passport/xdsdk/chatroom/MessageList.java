package com.soldevel.passport.xdsdk.chatroom;

/**
 * 消息列表
 */
public class MessageList {
}
