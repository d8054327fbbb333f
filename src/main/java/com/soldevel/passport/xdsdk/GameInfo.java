/*
 * Turns a login or registration message text into a localized string from the app's own resources,
 * so the user sees text in the device language. getXdLanguage matches the message exactly against
 * a fixed set of texts and picks a string resource name for it, and getIdentifier resolves that
 * name to an id at run time. Any text outside the set, and every storage-error text, maps to
 * ERROR_NETWORD_FAILED.
 */
package com.soldevel.passport.xdsdk;

import android.app.Activity;

/**
 * 业务类
 */
public class GameInfo {
	
	/**
	 * Matching uses equals, so it is exact and case-sensitive: a message with extra spaces or
	 * different punctuation falls through to the final else. A null info throws
	 * NullPointerException at the first comparison. Two different texts share
	 * XD_SDK_MSG_PICTURE_CODE_FAILS.
	 */
	public static String getXdLanguage(Activity ctx, String info) {
		
		if(info.equals("验证码错误")){
			return ctx.getString(getIdentifier(ctx, "XD_SDK_MSG_CODE_FAILS", "string"));
		}else if(info.equals("密码错误")){
			return ctx.getString(getIdentifier(ctx, "XD_SDK_MSG_PASSWORD_FAILS", "string"));
		}else if(info.equals("用户名不合法")){
			return ctx.getString(getIdentifier(ctx, "XD_SDK_MSG_USERNAME_FAILS", "string"));
		}else if(info.equals("用户名不存在")){
			return ctx.getString(getIdentifier(ctx, "XD_SDK_MSG_USERNAME_NOT_FOUND", "string"));
		}else if(info.equals("账号处于锁定中，请通过邮件重置密码！")){
			return ctx.getString(getIdentifier(ctx, "XD_SDK_MSG_USERNAME_FAILS_LOCK", "string"));
		}else if(info.equals("账号被冻结，请联系客服")){
			return ctx.getString(getIdentifier(ctx, "XD_SDK_MSG_USERNAME_FAILS_FREEZE", "string"));
		}else if(info.equals("账号处于申诉中，请通过邮件重置密码！")){
			return ctx.getString(getIdentifier(ctx, "XD_SDK_MSG_USERNAME_FAILS_APPEAL", "string"));
		}else if(info.equals("数据库错误")||info.equals("VeryCD登录暂不可用，请稍后重试")){
			return ctx.getString(getIdentifier(ctx, "ERROR_NETWORD_FAILED", "string"));
		}else if(info.equals("参数不够")){
			return ctx.getString(getIdentifier(ctx, "XD_SDK_MSG_INVALID_PARAMS", "string"));
		}else if(info.equals("请输入图片验证码")){
			return ctx.getString(getIdentifier(ctx, "XD_SDK_MSG_PICTURE_CODE_FAILS", "string"));
		}else if(info.equals("图片验证码错误")){
			return ctx.getString(getIdentifier(ctx, "XD_SDK_MSG_PICTURE_CODE_FAILS", "string"));
		}else if(info.equals("密码不一致")){
			return ctx.getString(getIdentifier(ctx, "XD_SDK_MSG_PASSWORD_NOT_MATCH", "string"));
		}else if(info.equals("2-20个中英文数字")){
			return ctx.getString(getIdentifier(ctx, "XD_SDK_MSG_REGISTER_FAILS", "string"));
		}else if(info.equals("用户名已存在，请更换")){
			return ctx.getString(getIdentifier(ctx, "XD_SDK_MSG_USERNAME_EXISTED", "string"));
		}else if(info.equals("用户名无效")){
			return ctx.getString(getIdentifier(ctx, "XD_SDK_MSG_INVALID_USERNAME", "string"));
		}else if(info.equals("注册Ucenter失败")){
			return ctx.getString(getIdentifier(ctx, "ERROR_NETWORD_FAILED", "string"));
		}else if(info.equals("数据库错误：保存用户")){
			return ctx.getString(getIdentifier(ctx, "ERROR_NETWORD_FAILED", "string"));
		}else if(info.equals("数据库错误：保存email")){
			return ctx.getString(getIdentifier(ctx, "ERROR_NETWORD_FAILED", "string"));
		}else if(info.equals("数据库错误：保存用户实名")){
			return ctx.getString(getIdentifier(ctx, "ERROR_NETWORD_FAILED", "string"));
		}else if(info.equals("数据库错误：保存用户来源")){
			return ctx.getString(getIdentifier(ctx, "ERROR_NETWORD_FAILED", "string"));
		}else{
			return ctx.getString(getIdentifier(ctx, "ERROR_NETWORD_FAILED", "string"));
		}
		
	}
	
	/**
	 * Looks the name up by type in the application context's resources, under the activity's
	 * package name. Android returns 0 when no such resource exists, and getString(0) then throws
	 * Resources.NotFoundException, so every name used above must exist as a string resource.
	 */
	private static int getIdentifier(Activity ctx,String name, String defType) {
		return ctx.getApplicationContext().getResources().getIdentifier(name, defType, ctx.getPackageName());
	}
}
