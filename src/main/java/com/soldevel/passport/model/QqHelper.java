/*
 * Offers a static login method that takes an Activity and does nothing.
 */
package com.soldevel.passport.model;

import android.app.Activity;

public class QqHelper {
	public static void login(Activity ctx){
	}
}
