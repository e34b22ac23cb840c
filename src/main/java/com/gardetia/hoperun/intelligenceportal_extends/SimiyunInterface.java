package com.gardetia.hoperun.intelligenceportal_extends;

import android.content.Context;
import android.content.Intent;

import com.gardetia.hoperun.intelligenceportal.IpApplication;

public class SimiyunInterface {
		
	    public static void openSimiYun (Context context){	    	
	    	try{
	    		Intent intent =new Intent(context,Class.forName("com.lewei.android.simiyun.activity.EntryActivity"));
	    		IpApplication mc=(IpApplication)context.getApplicationContext();
	    		intent.putExtra("userid", mc.getUserId_2());
	    		intent.putExtra("deviceid",mc.getDeviceId_2());
	    		intent.putExtra("userType", mc.getRealNameState());
	    		intent.putExtra("sessionToken",mc.getSessionToken());
	    		intent.putExtra("sessionRandom", mc.getSessionRandom());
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
