/*
 * Static device and UI helpers: toasts forwarded to ToastHelper, free space on external and system
 * storage in KB, rounding, a View's layer type set through reflection, screen and cached window
 * size, a notification icon set through an internal resource id, and connectivity, screen and task
 * queries through system services. Every service lookup uses appContext, fetched once from
 * CommonSdk in the static initializer, so CommonSdk must hold its context before Util is first
 * used. Window height and width are cached after the first nonzero read and not refreshed
 * afterwards.
 */
package com.baidu.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.baidu.android.CommonSdk;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Common and utility methods across all application
 */
public class Util {

  /**
   * These values match View.LAYER_TYPE_NONE, LAYER_TYPE_SOFTWARE and LAYER_TYPE_HARDWARE and are
   * passed to setLayerType by reflection.
   */
  private static final int LAYER_TYPE_NONE = 0;
  private static final int LAYER_TYPE_SOFTWARE = 1;
  private static final int LAYER_TYPE_HARDWARE = 2;
  /**
   * One Day in mills milliSeconds unit
   */
  public static final long ONE_DAY = 24 * 60 * 60 * 1000;

  private static Context appContext;

  static {
    appContext = CommonSdk.getAppContext();
  }

  /**
   * 显示文字Toast
   *
   * @param text The text to show. Can be formatted text.
   */
  public static void showToast(String text) {
    ToastHelper.getInstance().showToast(text);
  }

  public static void showToast(int strRes) {
    ToastHelper.getInstance().showToast(strRes);
  }

  /**
   * 获取SDCARD的可用空间，单位KB
   *
   * @return 空间大小
   */
  public static long getSDCardAvailableSpace() {
    // Free bytes are available blocks times block size, divided by 1024 for KB; 0 when external
    // storage is not mounted. Example: 1,000 blocks of 4,096 bytes give 4,096,000 bytes, or 4,000
    // KB.
    long size = 0L;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      File path = Environment.getExternalStorageDirectory();
      StatFs statfs = new StatFs(path.getPath());
      long blocSize = statfs.getBlockSize();
      long availaBlock = statfs.getAvailableBlocks();
      size = availaBlock * blocSize;
      size = size / 1024L;
    }

    return size;
  }

  /**
   * 获取系统存储空间的可用空间，单位KB
   *
   * @return 空间大小
   */
  public static long getSystemAvailableSpace() {
    // Same calculation for the system partition, without any mount check.
    long size;
    File path = Environment.getRootDirectory();
    StatFs statfs = new StatFs(path.getPath());
    long blocSize = statfs.getBlockSize();
    long availaBlock = statfs.getAvailableBlocks();
    size = availaBlock * blocSize;
    size = size / 1024L;
    return size;
  }

  /**
   * 四舍五入
   *
   * @param value 值
   * @return 四舍五入后的值
   */
  public static int round(float value) {
    // Adds 0.5 and truncates toward zero, so 2.5 gives 3 but -2.5 gives -2 and -2.6 also gives -2.
    return (int) (value + 0.5f);
  }

  public static void setLayerTypeNone(View v) {
    applyLayerType(v, LAYER_TYPE_NONE);
  }

  public static void setLayerTypeSoftware(View v) {
    applyLayerType(v, LAYER_TYPE_SOFTWARE);
  }

  public static void setLayerTypeHardware(View v) {
    applyLayerType(v, LAYER_TYPE_HARDWARE);
  }

  /**
   * setLayerType(int, Paint) is found by reflection and called with a null Paint; if the method is
   * absent, the NoSuchMethodException is printed and the view is left as it was.
   */
  private static void applyLayerType(View v, int layerType) {
    try {
      Class<?> noparams[] = new Class<?>[2];
      noparams[0] = int.class;
      noparams[1] = Paint.class;
      Method setLayerType = View.class.getMethod("setLayerType", noparams);
      if (setLayerType != null) {
        setLayerType.invoke(v, layerType, null);
      }
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }

  /**
   * 判断SDCARD是否挂载且可用空间不少于3072KB
   */
  public static boolean isSdcardAvailable() {
    boolean isSdcardAvailable = false;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      File path = Environment.getExternalStorageDirectory();
      StatFs statfs = new StatFs(path.getPath());
      long availaBlock = statfs.getAvailableBlocks();
      long blocSize = statfs.getBlockSize();
      long size = availaBlock * blocSize;
      // size is in KB here, so true needs at least 3072 KB, that is 3 MB, free.
      long gbsize = size / (1024L);
      if (gbsize >= 3072L) {
        isSdcardAvailable = true;
      }
    }
    return isSdcardAvailable;
  }

  /**
   * 判断SD卡是否存在
   */
  public static boolean hadSDCard() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }


  /**
   * 获取屏幕大小
   */
  public static void getScreenRect(Rect outRect) {
    if (outRect != null) {
      final Display defaultDisplay = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE))
          .getDefaultDisplay();

      // The rectangle always starts at 0,0 and takes the display's current width and height in
      // pixels.
      outRect.set(0, 0, defaultDisplay.getWidth(), defaultDisplay.getHeight());
    }
  }

  public static boolean hasHoneycombFeature() {
    boolean hasHoneycomb = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    return hasHoneycomb;
  }

  /**
   * From API 14, reads the framework's internal R.id.icon by reflection and sets resIcon on that
   * view; every failure is ignored and views stays unchanged.
   */
  public static void changeNotifyIcon(RemoteViews views, int resIcon) {
    if (android.os.Build.VERSION.SDK_INT >= 14 && views != null) {
      try {
        Class<?> idClass = Class.forName("com.android.internal.R$id");
        Field field = idClass.getField("icon");
        field.setAccessible(true);
        int id = field.getInt(null);
        views.setImageViewResource(id, resIcon);
      } catch (ClassNotFoundException e) {
      } catch (NoSuchFieldException e) {
      } catch (IllegalArgumentException e) {
      } catch (IllegalAccessException e) {
      } catch (Exception e) {
      }
    }
  }

  private static int windowHeight = 0;

  public static int getWindowHeight() {
    // 0 means not read yet; the first nonzero height is kept for the life of the process.
    if (windowHeight == 0) {
      final Display defaultDisplay = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE))
          .getDefaultDisplay();

      windowHeight = defaultDisplay.getHeight();
    }

    return windowHeight;
  }

  private static int windowWidth = 0;

  public static int getWindowWidth() {
    // Cached the same way as windowHeight, from its own first nonzero read.
    if (windowWidth == 0) {
      final Display defaultDisplay = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE))
          .getDefaultDisplay();

      windowWidth = defaultDisplay.getWidth();
    }

    return windowWidth;
  }

  public static List<ActivityManager.RunningTaskInfo> getRunningTaskInfos(int maxNum) {
    return ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(maxNum);
  }

  /**
   * 检测当前屏幕是否已经点亮
   */
  public static boolean isScreenOn() {
    boolean isScreenOn = false;
    PowerManager powermanager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
    // Reflects whether the screen is on, as reported by PowerManager.isScreenOn.
    if (powermanager.isScreenOn()) {
      isScreenOn = true;
    }

    return isScreenOn;
  }

  /**
   * 判断是否wifi连接
   */
  public static boolean isWifi() {
    NetworkInfo.State nwInfo = NetworkInfo.State.UNKNOWN;
    ConnectivityManager connectivityMnager = (ConnectivityManager)
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo wifiNwInfo = connectivityMnager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    // No NetworkInfo for the type means the device has no such interface, which gives false.
    if (wifiNwInfo == null) { // 没有wifi
      return false;
    }

    nwInfo = wifiNwInfo.getState();

    // CONNECTING also counts, so true can come back before the link carries traffic.
    return nwInfo == NetworkInfo.State.CONNECTED || nwInfo == NetworkInfo.State.CONNECTING;
  }

  /**
   * 判断移动网络是否连接
   */
  public static boolean is2gOr3g() {
    NetworkInfo.State nwInfo = NetworkInfo.State.UNKNOWN;
    ConnectivityManager connectivityMnager = (ConnectivityManager)
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Same check as isWifi, for the mobile network type.
    NetworkInfo wifiNwInfo = connectivityMnager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    if (wifiNwInfo == null) { // 没有移动网络
      return false;
    }
    nwInfo = wifiNwInfo.getState();

    return nwInfo == NetworkInfo.State.CONNECTED || nwInfo == NetworkInfo.State.CONNECTING;
  }
}
