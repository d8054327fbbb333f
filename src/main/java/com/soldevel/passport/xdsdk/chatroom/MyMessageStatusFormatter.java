package com.soldevel.passport.xdsdk.chatroom;

/**
 * 消息状态
 */
public class MyMessageStatusFormatter {
}
