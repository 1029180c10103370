/*
 * Turns on Android StrictMode for the process through reflection. check loads the StrictMode
 * classes with the application's class loader, builds a thread policy and a VM policy by calling
 * builder methods by name, and installs each one. Every call goes through invokeStrictModeMethod,
 * which finds a public method from the runtime classes of its arguments, prints lookup and
 * invocation failures and returns null for them. Both policies include penaltyDeath, so a detected
 * violation ends the process after it is logged. The thread policy applies to the thread that
 * calls check.
 */
package com.baidu.android.utils;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StrickModeHelper {

  public static void check(Application application) {
    try {
      ClassLoader classLoader = application.getClassLoader();
      Class<?> strickModeClazz = classLoader.loadClass("android.os.StrictMode");
      // 处理ThreadPolicy
      Class<?> threadPolicyClazz = classLoader.loadClass("android.os.StrictMode$ThreadPolicy$Builder");
      // newInstance uses the public no-argument Builder constructor; each detect and penalty
      // method changes this same builder, so their return values are not needed.
      Object threadPolicyBuilder = threadPolicyClazz.newInstance();
      invokeStrictModeMethod(threadPolicyClazz, threadPolicyBuilder, "detectDiskReads");
      invokeStrictModeMethod(threadPolicyClazz, threadPolicyBuilder, "detectDiskWrites");
      invokeStrictModeMethod(threadPolicyClazz, threadPolicyBuilder, "detectNetwork");
      invokeStrictModeMethod(threadPolicyClazz, threadPolicyBuilder, "detectCustomSlowCalls");
      invokeStrictModeMethod(threadPolicyClazz, threadPolicyBuilder, "penaltyLog");
      invokeStrictModeMethod(threadPolicyClazz, threadPolicyBuilder, "penaltyDeath");
      Object threadPolicy = invokeStrictModeMethod(threadPolicyClazz, threadPolicyBuilder, "build");
      // The target is null because setThreadPolicy is static; the same holds for setVmPolicy
      // below.
      invokeStrictModeMethod(strickModeClazz, null, "setThreadPolicy", threadPolicy);
      // 处理VmPolicy
      Class<?> vmPolicyClazz = classLoader.loadClass("android.os.StrictMode$VmPolicy$Builder");
      Object vmPolicyBuilder = vmPolicyClazz.newInstance();
      invokeStrictModeMethod(vmPolicyClazz, vmPolicyBuilder, "detectLeakedSqlLiteObjects");
      invokeStrictModeMethod(vmPolicyClazz, vmPolicyBuilder, "detectLeakedRegistrationObjects");
      invokeStrictModeMethod(vmPolicyClazz, vmPolicyBuilder, "penaltyLog");
      invokeStrictModeMethod(vmPolicyClazz, vmPolicyBuilder, "penaltyDeath");
      Object vmPolicy = invokeStrictModeMethod(vmPolicyClazz, vmPolicyBuilder, "build");
      invokeStrictModeMethod(strickModeClazz, null, "setVmPolicy", vmPolicy);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the invoked method's result, or null when the method is missing, inaccessible or
   * throws, after printing the stack trace. Parameter types come from each argument's runtime
   * class, so a method declared with a supertype or primitive parameter is not found.
   */
  private static Object invokeStrictModeMethod(Class<?> clz, Object obj, String methodName, Object... args) {
    Object result = null;
    Method method = null;
    try {
      List<Class<?>> types = new ArrayList<Class<?>>();
      if (null != args) {
        for (int i = 0; i < args.length; i++) {
          types.add(args[i].getClass());
        }
      }
      // With no arguments a null type array is passed, which getMethod treats as an empty
      // parameter list.
      method = clz.getMethod(methodName, types.size() > 0 ? types.toArray(new Class<?>[0]) : null);
      if (null != method) {
        // args is an empty array when the caller gave no extra arguments.
        result = method.invoke(obj, args);
      }
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    return result;
  }
}
