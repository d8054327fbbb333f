package com.soldevel.passport.xdsdk.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SPTest {
    @Test
    public void storesAndReadsBackThroughAnActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SP.putString(activity, "uname", "alice");
        SP.putInt(activity, "uid", 42);
        SP.remove(activity, "uid");
        assertEquals("alice", SP.getString(activity, "uname", ""));
        assertEquals(7, SP.getInt(activity, "uid", 7));
    }
}
