// Stand-in for the game's Unity activity (tw.txwy.and.snqx.UnityPlayerActivity), the host program.
// It does what the game does with the SDK and no more: sets the app info, hands activity and
// permission results to the SDK, and runs the game scripts' calls (SDKTxwyBridge Init, then SignIn).
// See README "Stand-ins".
package tw.txwy.and.snqx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnera.txwy.bridge.SDKTxwyBridge;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
    public static final String APP_ID = "163800";
    public static final String APP_KEY = "snqx-app-key";
    public static final String FUID = "1";

    public static UnityPlayerActivity instance;
    public static UnityPlayer s_mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        s_mUnityPlayer = new UnityPlayer(this);
        setContentView(s_mUnityPlayer);
        SDKTxwyPassport.setAppInfo(this, APP_ID, APP_KEY, FUID, "en");

        new SDKTxwyBridge();
        SDKTxwyBridge.Init(APP_ID, APP_KEY, "");
        SDKTxwyBridge.SignIn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKTxwyPassport.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKTxwyPassport.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
