/*
 * String store backed by SharedPreferences in the file named DataDictionary, reached through one
 * lazily created shared instance.
 */
package com.gardetia.pukou.utils.data;

import android.content.Context;
import android.content.SharedPreferences;

public class DataDictionary {

  public static final String DataDictionaryName = "DataDictionary";

  public DataDictionary(Context context) {
    mContext = context;
  }

  private Context mContext;

  public static DataDictionary mDataDictionary;

  /**
   * The Context from the first call is kept for the instance's whole life; Contexts passed later
   * are ignored.
   */
  public static DataDictionary newInstance(Context context) {
    if (mDataDictionary == null) {
      mDataDictionary = new DataDictionary(context);
    }
    return mDataDictionary;
  }

  public void saveDataDictionary(String key, String value) {
    SharedPreferences sp =
        mContext.getSharedPreferences(DataDictionaryName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString(key, value);
    // commit writes synchronously before returning.
    editor.commit();
  }

  public String getDataDictionary(String key) {
    SharedPreferences sp =
        mContext.getSharedPreferences(DataDictionaryName, Context.MODE_PRIVATE);
    // A key that was never saved reads as "".
    return sp.getString(key, "");
  }
}
