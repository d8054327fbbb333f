/*
 * Answers whether runtime permissions are currently granted, using the application context, and
 * lists which of two tracked storage permissions the app's manifest actually requests. The tracked
 * set is copied into permissionsList at construction, and GetPermissionsList intersects it with
 * the manifest's requested permissions through a reused buffer.
 */
package com.soldevel.passport.xdsdk.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.soldevel.passport.xdsdk.utils.LogUtil;

import java.util.ArrayList;

public class PermissionsChecker  {

	private ArrayList<String > permissionsList = new ArrayList<>();
	private Context mContext;

	private final String[] NECESSARY_PERMISSIONS = new String[] {//必要权限
			android.Manifest.permission.READ_EXTERNAL_STORAGE,
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
	};

	/**
	 * Shared across calls, so GetPermissionsList clears it before building each result.
	 */
	private StringBuffer regedPermissionBuffer = new StringBuffer();
	private final String TAG = "PermissionsChecker";
	public PermissionsChecker(Context context) {
        // The application context is kept, so the checker does not hold the activity it was
        // created from.
        mContext = context.getApplicationContext();

        for (String permission:NECESSARY_PERMISSIONS) {
			permissionsList.add(permission);
        }
	}

	/**
	 * 判断权限集合
	 * @param permissions
	 * @return
	 */
	public boolean lacksPermissions(String... permissions) {
		// Returns true at the first missing permission; an empty argument list yields false.
		for (String permission : permissions) {
			if (lacksPermission(permission)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否缺少一个权限
	 * @param permission
	 * @return
	 */
	public boolean lacksPermission(String permission) {
		// Only an explicit PERMISSION_DENIED counts as missing.
		return ContextCompat.checkSelfPermission(mContext, permission) ==
				PackageManager.PERMISSION_DENIED;
	}

	public String[] GetPermissionsList(){
		String[] permissions = new String[0];
		PackageInfo pack = null;
		regedPermissionBuffer.setLength(0);
		try {
			pack = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
			String[] requestedPermissions = pack.requestedPermissions;
			if (requestedPermissions == null || requestedPermissions.length == 0){
				return permissions;
			}
			// Keeps manifest order. Example: a manifest requesting INTERNET and
			// WRITE_EXTERNAL_STORAGE makes the buffer
			// "android.permission.WRITE_EXTERNAL_STORAGE,".
			for (String permission:requestedPermissions){
				if (permissionsList.contains(permission)){
					regedPermissionBuffer.append(permission).append(",");
				}
				LogUtil.d(TAG,permission);
			}
			LogUtil.d(TAG,"Permissions:"+regedPermissionBuffer);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (regedPermissionBuffer.length()>0){
			// split drops the trailing empty piece, so that example yields one element; no match
			// or a lookup failure returns an empty array.
			permissions = regedPermissionBuffer.toString().split(",");
		}
		return permissions;
	}

}
