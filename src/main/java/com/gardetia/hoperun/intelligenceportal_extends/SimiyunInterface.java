/*
 * Starts an activity from another module, found by class name at run time, and passes the
 * session's user id, device id, real-name state, session token and session random, plus the stored
 * verifyToken, as extras. Any failure, including a missing class, is only printed.
 */
package com.gardetia.hoperun.intelligenceportal_extends;

import android.content.Context;
import android.content.Intent;

import com.gardetia.hoperun.intelligenceportal.IpApplication;

public class SimiyunInterface {
		
	    public static void openSimiYun (Context context){	    	
	    	try{
	    		Intent intent =new Intent(context,Class.forName("com.lewei.android.simiyun.activity.EntryActivity"));
	    		// The application context must be an IpApplication; otherwise the
	    		// ClassCastException is caught and printed like any other failure.
	    		IpApplication application=(IpApplication)context.getApplicationContext();
	    		intent.putExtra("userid", application.getCurUserId());
	    		intent.putExtra("deviceid",application.getDeviceIdentifier());
	    		intent.putExtra("userType", application.getRealNameState());
	    		intent.putExtra("sessionToken",application.getSessionToken());
	    		intent.putExtra("sessionRandom", application.getSessionRandom());
	    		intent.putExtra("token", IpApplication.getInstance().getSPData(
						"verifyToken"));
	    		context.startActivity(intent);
	    	} catch(Exception e){
	    		e.printStackTrace();
	    	}
	    	
	    }
	    public static void removeAllActivity () {
	    }
}
