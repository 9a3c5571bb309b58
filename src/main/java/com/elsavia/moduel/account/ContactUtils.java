/*
 * Static helpers that mask a phone number or hand off to external chat apps through intents. Each
 * launcher adds FLAG_ACTIVITY_NEW_TASK so that a non-Activity Context can start it. Each one
 * returns a boolean for whether the start succeeded instead of throwing.
 */
package com.elsavia.moduel.account;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * activity跳转类
 */
public class ContactUtils {
	/**
	 * Keeps the first three characters and everything from index 7 on, so "13812345678" becomes
	 * "138****5678". Any exception, such as from a null or a number under seven characters,
	 * returns the input unchanged.
	 */
	public static String maskPhone(String phone)
	{
		try {
			return phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
		} catch (Exception e) {
			return phone;
		}
	}
	
	/** 
	   *  打开微信
	   */  
	  public static boolean openWeChat(Context context) {
	      try{
	          Intent intent = new Intent(Intent.ACTION_MAIN);
	          // Targets one fixed package and launcher activity. If that activity is not
	          // installed, startActivity throws ActivityNotFoundException and the method returns
	          // false.
	          ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
	          intent.addCategory(Intent.CATEGORY_LAUNCHER);
	          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	          intent.setComponent(cmp);
	          context.startActivity(intent);
	          return true;
	      } catch (ActivityNotFoundException e) {
	      }
			return false;
	  }
	
	/**
	 * 拉起qq聊天界面
	 */
	public static boolean openQqChat(Context context, String qq) {
		try
		{
			String url="mqqwpa://im/chat?chat_type=wpa&uin="+qq;
			Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * The number is appended as given to the end of an already percent-encoded URL parameter. Any
	 * exception from startActivity makes the method return false.
	 */
	public static boolean openQqAgentQr(Context context, String qqnumber)
	{
		Intent intent = new Intent();  
	    intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqnumber)); 
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    try {
	        context.startActivity(intent);
	        return true;
	    } catch (Exception e) {
	    }
		return false;
	}
}
