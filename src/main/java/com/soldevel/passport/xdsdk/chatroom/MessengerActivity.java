/*
 * Declares an Activity subclass that adds no behaviour of its own.
 */
package com.soldevel.passport.xdsdk.chatroom;

import android.app.Activity;

public class MessengerActivity extends Activity {
}
