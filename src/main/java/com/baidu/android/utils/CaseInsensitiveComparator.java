/*
 * Orders strings alphabetically while ignoring letter case by delegating to
 * String.compareToIgnoreCase; a null argument throws NullPointerException.
 */
package com.baidu.android.utils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 忽略字母大小写
 */
class CaseInsensitiveComparator implements Serializable, Comparator<String> {

  private static final long serialVersionUID = -7885288744567606076L;

  @Override
  public int compare(String str1, String str2) {
    return str1.compareToIgnoreCase(str2);
  }
}
