/*
 * Orders strings by String.compareTo, which compares UTF-16 code units, so for example "B" sorts
 * before "a"; a null argument throws NullPointerException.
 */
package com.baidu.android.utils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 自然排序，区分大小写
 */
class NaturalOrderComparator implements Serializable, Comparator<String> {

  private static final long serialVersionUID = 4900701236481733031L;

  @Override
  public int compare(String str1, String str2) {
    return str1.compareTo(str2);
  }
}
