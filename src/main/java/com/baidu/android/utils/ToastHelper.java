/*
 * Shows text toasts from any thread by reusing one Toast per Looper, kept in a sparse array keyed
 * by the looper's hash code; threads without a looper use the main looper's entry.
 */
package com.baidu.android.utils;

import android.content.Context;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.Toast;

import com.baidu.android.CommonSdk;

/**
 * 多线程toast助手
 *
 */
@SuppressWarnings("deprecation")
public class ToastHelper {

  private static ToastHelper instance;
  private Context context;
  private SparseArray<Toast> toasts;

  /**
   * Double-checked lazy creation; the outer unsynchronized check skips locking once the instance
   * exists.
   */
  public static ToastHelper getInstance() {
    if (instance == null) {
      synchronized (ToastHelper.class) {
        if (instance == null) {
          instance = new ToastHelper();
        }
      }
    }
    return instance;
  }

  private ToastHelper() {
    context = CommonSdk.getAppContext();
    toasts = new SparseArray<Toast>();
  }

  public void showToast(String content) {
    try {
      // Reusing the cached toast replaces its text instead of queuing another toast; any exception
      // is swallowed.
      Toast toast = getToast();
      toast.setText(content);
      toast.show();
    } catch (Exception e) {
      // 忽略显示异常
    }
  }

  public void showToast(int strRes) {
    try {
      Toast toast = getToast();
      toast.setText(strRes);
      toast.show();
    } catch (Exception e) {
      // 忽略显示异常
    }
  }

  private Toast getToast() {
    Looper looper = Looper.myLooper();
    if (looper == null) {
      looper = Looper.getMainLooper();
    }
    int key = looper.hashCode();
    Toast toast = toasts.get(key);
    if (toast == null) {
      toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
      toasts.put(key, toast);
    }
    return toast;
  }

  /**
   * Remove toast for exited thread.
   */
  public void remove() {
    // Must run on the exiting thread itself, since the key comes from that thread's looper.
    toasts.remove(Looper.myLooper().hashCode());
  }

}
