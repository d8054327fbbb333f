// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer), the host program.
// UnitySendMessage prints each message the SDK sends to the game's scripts and keeps it in `sent`.
// See README "Stand-ins".
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static final List<String> sent = new ArrayList<String>();

    public UnityPlayer(Activity activity) {
        super(activity);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        sent.add(line);
        System.out.println("UnitySendMessage " + line);
    }
}
