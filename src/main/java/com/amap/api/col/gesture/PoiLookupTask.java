/*
 * Runnable that looks up the point of interest under a touch event's screen position and either
 * posts it in a message or falls back to a map-click notification.
 */
package com.amap.api.col.gesture;

import android.os.Message;
import android.view.MotionEvent;

import com.amap.api.maps.model.Poi;

final class PoiLookupTask implements Runnable{

    final j owner;
    final MotionEvent event;

    PoiLookupTask(j owner, MotionEvent event){
        this.owner = owner;
        this.event = event;
    }
    @Override
    public void run() {
        try {
            Message message = Message.obtain();
            Poi poi = owner.getPoi((int)event.getX(), (int)event.getY());
            // A click notification replaces the message whenever B is null or no POI is found.
            if(owner.B != null) {
                if (poi != null) {
                    message.what = 20;
                    message.obj = poi;
                    owner.i.sendMessage(message);
                } else {
                    owner.notifyMapClick(event);
                }
            }else {
                owner.notifyMapClick(event);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
