/*
 * String store backed by SharedPreferences across two files. General values go to
 * ZjsyDataDictionary and configuration values go to ZjsyDataDictionary_CONFIG, so the config file
 * can be wiped on its own. One lazily created instance keeps the Context passed on its first use.
 */
package com.gardetia.pukou.utils.data;

import android.content.Context;
import android.content.SharedPreferences;

public class ZjsyDataDictionary {

  public static final String DataDictionaryName = "ZjsyDataDictionary";

  /**
   * Kept separate from the general file so that clearDataDictionaryConfig leaves general values
   * untouched.
   */
  public static final String DataDictionaryName_CONFIG = "ZjsyDataDictionary_CONFIG";

  public ZjsyDataDictionary(Context context) {
    mContext = context;
  }

  private Context mContext;

  public static ZjsyDataDictionary mDataDictionary;

  /**
   * Only the first call's Context is stored; later calls return the same instance whatever Context
   * they pass.
   */
  public static ZjsyDataDictionary getInstance(Context context) {
    if (mDataDictionary == null) {
      mDataDictionary = new ZjsyDataDictionary(context);
    }
    return mDataDictionary;
  }

  public void saveDataDictionary(String key, String value) {
    SharedPreferences sp =
        mContext.getSharedPreferences(DataDictionaryName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString(key, value);
    editor.commit();
  }

  public String getDataDictionary(String key) {
    SharedPreferences sp =
        mContext.getSharedPreferences(DataDictionaryName, Context.MODE_PRIVATE);
    return sp.getString(key, "");
  }

  public void saveDataDictionaryConfig(String key, String value) {
    SharedPreferences sp =
        mContext.getSharedPreferences(DataDictionaryName_CONFIG, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString(key, value);
    editor.commit();
  }

  /**
   * Removes every config key in one synchronous commit; after that, each config read returns "".
   */
  public void clearDataDictionaryConfig() {
    SharedPreferences sp =
        mContext.getSharedPreferences(DataDictionaryName_CONFIG, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.clear();
    editor.commit();
  }

  public String getDataDictionaryConfig(String key) {
    SharedPreferences sp =
        mContext.getSharedPreferences(DataDictionaryName_CONFIG, Context.MODE_PRIVATE);
    // A config key that was never saved reads as "" rather than null.
    return sp.getString(key, "");
  }
}
