/*
 * Stand-in for com.amap.api.col.gesture.j, the gesture part of the AMap 3D map SDK's renderer
 * (obfuscated, not in the served com.amap.api:3dmap jar), with just what PoiLookupTask and
 * ResetTask call. No map is drawn here, so there is no POI under any point.
 */
package com.amap.api.col.gesture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Poi;

public class j {

    /** POI 点击监听，未设置时为 null */
    AMap.OnPOIClickListener B;

    /** 地图消息：what 20 把点到的 POI 交给监听 */
    final Handler i = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 20 && B != null) {
                B.onPOIClick((Poi) msg.obj);
            }
        }
    };

    Poi getPoi(int x, int y) {
        return null;
    }

    void notifyMapClick(MotionEvent event) {
    }

    void reset() {
    }
}
