/*
 * Reacts to a broadcast by scanning the device's running tasks. When a task's top activity is
 * NewMainActivity, it starts NewMainActivity again from the receiver's context so that screen
 * comes to the front. Any exception during the lookup or the launch is caught and printed, so the
 * receiver never throws.
 */
package com.gardetia.hoperun.intelligenceportal.step;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.pukou.activities.NewMainActivity;

import java.util.List;

public class UserPresentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            NewMainActivity mainActivity = NewMainActivity.getInstance();
            System.out.println("----------UserPresentReceiver------" + mainActivity + intent.getAction());
            ActivityManager activityManager = (ActivityManager) IpApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(Integer.MAX_VALUE);
            for (int i = 0; i < taskList.size(); i++) {
                if (activityManager.getRunningTasks(Integer.MAX_VALUE).get(i).topActivity.getClassName().equals(NewMainActivity.class.getName())) {
                    // bring the main screen back to the front
                    Intent mainintent = new Intent(mainActivity, NewMainActivity.class);
                    mainintent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    // Starting an activity from a receiver context, which is not an Activity,
                    // requires FLAG_ACTIVITY_NEW_TASK.
                    mainintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainintent);
                    // Only the first matching task triggers a launch.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
