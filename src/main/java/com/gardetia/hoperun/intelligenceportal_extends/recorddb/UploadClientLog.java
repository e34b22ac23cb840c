/*
 * Periodically uploads stored log records to the server and removes them once the server reports
 * success. The constructor schedules mRunnable on MHandler one minute ahead; each run calls
 * sendLog and reschedules itself ten minutes later, so uploads repeat for the life of the process.
 * sendLog loads the records from RecordManager into the shared recordList, serializes them as a
 * JSON array in the logList parameter, and issues request 100082 through an HttpManager bound to
 * MHandler. MHandler turns the reply into an onPostHandle call, which deletes the records in
 * recordList on success and runs checkMax on both success and failure.
 */
package com.gardetia.hoperun.intelligenceportal_extends.recorddb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.gardetia.hoperun.intelligenceportal.BaseActivity;
import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.utils.ErrorTracker;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.ZjsyNetUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传设备日志
 */
public class UploadClientLog {
	Context mContext;
    private Gson gson;
    /**
     * 600000 ms, used only for the repeat runs; the first run has its own 60000 ms delay.
     */
    private static final int DelayTime = 1000 * 60 * 10;// 10分钟上传一次日志
    /**
     * Set by every sendLog and read by onPostHandle on success, so the delete acts on the list
     * from the most recent send.
     */
    private List<RecordEntity> recordList; // 要上传的数据列表
	
	public UploadClientLog(Context context) {
		this.mContext = context;
		
		// 启动 1 分钟后开始处理
        MHandler.postDelayed(mRunnable, 60000L);
	}
	
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			sendLog();
			// This runs only after sendLog returns; an exception escaping sendLog would skip it
			// and end the repeats.
			MHandler.postDelayed(this, DelayTime);
		}
	};
	
  // 发送日志请求
    private void sendLog() {
        // A new HttpManager is made for each run and bound to MHandler, which handles what 100082
        // for the reply.
        HttpManager httpManager = new HttpManager(mContext, MHandler);
        gson = new Gson();

        Map<String, String> params = new HashMap<String, String>();
        try {
        	// An empty result still sends a request: with zero records the loop is skipped and
        	// logList is "[]".
        	recordList = RecordManager.getInstance(mContext).queryRecord();
        	JSONArray jsonArray = new JSONArray();
        	for (int i = 0; i < recordList.size(); i++) {
        		JSONObject jsonObject = new JSONObject();
        		
        		RecordEntity recordEntity = recordList.get(i);
        		jsonObject.put("logClass", recordEntity.getLogClass());
        		// The server keys differ from the column names: timeStamp is sent as operateTime,
        		// moduleId as moduleInfo and operator as logContent.
        		jsonObject.put("operateTime", recordEntity.getTimeStamp());
        		jsonObject.put("userId", recordEntity.getUserId());
        		jsonObject.put("longitude", recordEntity.getLongitude());
        		jsonObject.put("latitude", recordEntity.getLatitude());
        		jsonObject.put("moduleInfo", recordEntity.getModuleId());
        		jsonObject.put("logContent", recordEntity.getOperator());
        		jsonObject.put("exceptionInfo", recordEntity.getExceptionInfo());
        		
        		jsonArray.put(jsonObject);
        	}
        	// The whole array goes in one string parameter; for example, two records give logList
        	// = "[{...},{...}]".
        	params.put("logList", jsonArray.toString());
        	
        	httpManager.httpRequest(100082, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * new Handler() binds to the Looper of the thread that builds this object, so that thread
     * needs one. Field initializers run before the constructor body, so MHandler already exists
     * when the constructor posts to it.
     */
    private Handler MHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {
                // Negative what values pass code 0 when an object is attached and -20001 when it
                // is not. Their request id stays negative, so neither branch of onPostHandle acts
                // on them.
                if (msg.what < 0) {
                    if (msg.obj != null) {
                        onPostHandle(msg.what, msg.obj, 0, "");
                    } else {
                        onPostHandle(msg.what, msg.obj, -20001, "");
                    }
                    return;
                }

                switch (msg.what) {
                    
                    // 上传设备日志
                    case 100082:
                        try {
                            // If obj is not a ZjsyParseResponse, the cast throws; the catch below
                            // reports the error and passes code -10001 with empty data.
                            ZjsyParseResponse response = (ZjsyParseResponse) msg.obj;
                            onPostHandle(msg.what, response.getData(), response.getCode(), response.getMsg());
                        } catch (Exception e) {
                        	ErrorTracker.e(e, BaseActivity.class, "parse erro in activity request:" + msg.what);
                            onPostHandle(msg.what, "", -10001, "");
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
            	// The outer catch also covers exceptions thrown inside onPostHandle, such as
            	// database errors from deleteRecord, and reports them instead of letting them
            	// reach the Looper.
            	ErrorTracker.e_crash(e, IpApplication.getInstance(), "BaseActivity Parse OBJ:" + msg.obj);
            }

        }
    };
    
    private void onPostHandle(int requestUrl, Object obj, int resultCode, String message) {
        // Success is decided from the code alone; the message text is not consulted.
        if (ZjsyNetUtil.isSuccess(resultCode)) {
            switch (requestUrl) {
            
                // 上传设备日志
                case 100082:
                	RecordManager.getInstance(mContext).deleteRecord(recordList); // 删除记录
                	// 检查设备日志数量
    				RecordManager.getInstance(mContext).checkMax();
                	
                    break;

                default:
                    break;
            }
        } else {
        	
        	// On failure the rows stay in the table for the next ten-minute run, and only the
        	// count check runs.
        	if (requestUrl == 100082) {
				// 检查设备日志数量
				RecordManager.getInstance(mContext).checkMax();
        	}
        	
        }

    }
	
}
