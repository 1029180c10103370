/*
 * String helpers for trimming, sorting with shared comparators, counting and cutting text where
 * non-ASCII characters weigh double, Java serialization to and from byte arrays, URL encoding, and
 * SpannableStrings that draw a Drawable inside text. The methods are independent of each other
 * except that subString relies on trimGbk to turn a GBK byte budget into a character count before
 * cutting. appContext is read once from CommonSdk when the class loads and is used only by
 * getStringByResid, the one instance method.
 */
package com.baidu.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.baidu.android.CommonSdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils {
  private static final Context appContext = CommonSdk.getAppContext();

  /**
   * Trims each element in place and returns the same array; a null array or element throws
   * NullPointerException.
   */
  public static String[] trim(String[] strings) {
    for (int i = 0, length = strings.length; i < length; i++) {
      strings[i] = strings[i].trim();
    }

    return strings;
  }

  /**
   * 判断是否含有汉字
   */
  public static final boolean hasChinese(String inputStr) {
    boolean isChinese = false;
    char[] temp = inputStr.toCharArray();
    for (int i = 0; i < temp.length; i++) {
      // Only chars from U+4E00 to U+9FBB count, so CJK punctuation or full-width letters alone
      // give false.
      if ((temp[i] >= 0x4e00) && (temp[i] <= 0x9fbb)) {
        isChinese = true;
        break;
      }
    }
    return isChinese;
  }

  /**
   * 截取中英混合的字符串
   */
  public static String getSubStr(String str, int limitLength) {
    if (str == null) {
      return str;
    }

    int length = str.length();
    char[] chs = new char[length];
    str.getChars(0, length, chs, 0);
    int charCount = 0;
    for (int i = 0; i < length; i++) {
      if (chs[i] > 127) {
        charCount += 2;
      } else {
        charCount++;
      }
      if (charCount > limitLength) {
        str = new String(chs, 0, i);
        break;
      }
    }
    return str;
  }

  /**
   * The sort methods below sort the given array or list in place with the shared comparator and
   * return that same object.
   */
  private static CaseInsensitiveComparator ignoreCaseComparator = new CaseInsensitiveComparator();

  public static String[] sortIgnoreCase(String[] strs) {
    Arrays.sort(strs, ignoreCaseComparator);
    return strs;
  }

  public static List<String> sortIgnoreCase(List<String> strs) {
    Collections.sort(strs, ignoreCaseComparator);
    return strs;
  }

  private static NaturalOrderComparator naturalComparator = new NaturalOrderComparator();

  public static String[] sort(String[] strs) {
    Arrays.sort(strs, naturalComparator);
    return strs;
  }

  public static List<String> sort(List<String> strs) {
    Collections.sort(strs, naturalComparator);
    return strs;
  }

  public static String showControlCharacters(String str) {
    char[] chars = str.toCharArray();
    StringBuilder builder = new StringBuilder(str.length());
    for (char ch : chars) {
      if (ch == 127 || (ch >= 0 && ch <= 32)) {
        builder.append("[\\u").append((int) ch).append("]");
      } else {
        builder.append("[").append(ch).append("]");
      }
    }
    return builder.toString();
  }

  /**
   * Returns 0 for null or empty input, otherwise the number of chars equal to ch.
   */
  public static int showCharNum(String str, char ch) {
    final int FAIL = 0;

    if (isEmpty(str)) {
      return FAIL;
    }

    char[] chars = str.toCharArray();

    int i = FAIL;
    for (char c : chars) {
      if (ch == c) {
        i++;
      }
    }

    return i;
  }

  public static boolean isEmpty(CharSequence str) {
    return !(str != null && str.toString().length() != 0);
  }

  /**
   * Also true when the text holds only chars that String.trim removes, which are those up to
   * U+0020.
   */
  public static boolean isEmptyOrBlank(CharSequence str) {
    return isEmpty(str) || str.toString().trim().length() == 0;
  }

  /**
   * 计算字符数：非ASCII字符计1，ASCII字符计0.5
   */
  public static float getCharNum(String inputStr) {
    // Example: "ab中" gives 0.5 + 0.5 + 1 = 2.0; null gives 0.
    float charNum = 0;

    if (inputStr != null) {
      int length = inputStr.length();
      char[] chs = new char[length];
      inputStr.getChars(0, length, chs, 0);
      for (char ch : chs) {
        if (ch > 127) {
          charNum += 1;
        } else {
          charNum += 0.5;
        }
      }
    }

    return charNum;
  }

  /**
   * 对象序列化为byte数组，失败时返回null
   */
  public static byte[] objectToByte(Object o) {
    byte[] bytes = null;
    if (o != null) {
      ByteArrayOutputStream baos = null;
      ObjectOutputStream oos = null;
      try {
        baos = new ByteArrayOutputStream();
        oos = new ObjectOutputStream(baos);
        oos.writeObject(o);
        bytes = baos.toByteArray();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (oos != null) {
          try {
            oos.close();
          } catch (IOException e) {
          }
        }
        if (baos != null) {
          try {
            baos.close();
          } catch (IOException e) {
          }
        }
      }
    }
    return bytes;
  }

  /**
   * byte数组反序列化为对象，失败时返回null
   */
  public static Object byteToObject(byte b[]) {
    Object obj = null;
    if (b != null) {
      ByteArrayInputStream bais = null;
      ObjectInputStream ois = null;
      try {
        bais = new ByteArrayInputStream(b);
        ois = new ObjectInputStream(bais);
        obj = ois.readObject();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (ois != null) {
          try {
            ois.close();
          } catch (IOException e) {
          }
        }
        if (bais != null) {
          try {
            bais.close();
          } catch (IOException e) {
          }
        }
      }
    }
    return obj;
  }

  /**
   * strLength is taken as a GBK byte budget and turned into a character count by trimGbk; null
   * then returns "", text within that count is returned as is, and longer text keeps that many
   * chars plus "...". Example: "中文abc" with 5 gives a count of 3 (two Chinese chars of two bytes
   * each plus "a"), so the result is "中文a...". If GBK is unsupported, strLength is used unchanged.
   */
  public static String subString(String str, int strLength) {
    if (str != null) {
      try {
        strLength = trimGbk(str.getBytes("GBK"), strLength);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }
    if (str == null || str.length() <= strLength) {
      return str == null ? "" : str;
    }
    StringBuilder sb = new StringBuilder(strLength);
    int num = 0;
    for (int i = 0; i < str.length(); i++) {
      num++;
      char tempStr = str.charAt(i);
      if (num > strLength) {
        sb.append("...");
        break;
      }
      sb.append(tempStr);
    }
    return sb.toString();
  }

  /**
   * A negative byte that does not follow an unmatched lead byte opens a two-byte character, which
   * is counted at its second byte; every other byte counts one. A lead byte at position n-1 is
   * therefore not counted. When buf is shorter than n, buf.length is returned as is.
   */
  public static int trimGbk(byte[] buf, int n) {
    int num = 0;
    boolean bChineseFirstHalf = false;
    if (buf.length < n) {
      return buf.length;
    }
    for (int i = 0; i < n; i++) {
      if (buf[i] < 0 && !bChineseFirstHalf) {
        bChineseFirstHalf = true;
      } else {
        num++;
        bChineseFirstHalf = false;
      }
    }
    return num;
  }

  /**
   * Returns "" for null or empty input; if enc is not a supported charset, the exception is
   * printed and str comes back unencoded.
   */
  public static String encodeStr(String str, String enc) {
    if (isEmpty(str)) {
      return "";
    }
    try {
      str = URLEncoder.encode(str, enc);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return str;
  }

  /**
   * Needs a TextUtils instance; resolves Rid through the resources of the appContext read at class
   * load.
   */
  public String getStringByResid(int Rid) {
    return appContext.getResources().getString(Rid);
  }

  /**
   * 将字符串中首次出现的指定子串显示为图片
   *
   * @param str
   * @param str2
   * @param da
   * @return
   */
  public static SpannableString getImgSpannableStr(String str, String str2, Drawable da) {
    if (str == null || str2 == null || da == null) {
      return null;
    }
    // A Drawable's bounds start empty, so they are set to its intrinsic size before the ImageSpan
    // draws it.
    da.setBounds(0, 0, da.getIntrinsicWidth(), da.getIntrinsicHeight());
    ImageSpan span = new ImageSpan(da, ImageSpan.ALIGN_BASELINE);
    SpannableString spanStr = new SpannableString(str);
    int count = str.indexOf(str2);
    if (count >= 0) {
      // Example: str "a:)b" with str2 ":)" gives index 1, so chars 1 to 3 are drawn as the image;
      // if str2 is absent the text comes back with no span.
      spanStr.setSpan(span, count, count + str2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    return spanStr;
  }

  /**
   * 添加对齐方式的Drawable
   *
   * @param str
   * @param da
   * @param alignment : ImageSpan.ALIGN_BASELINE, ImageSpan.ALIGN_BOTTOM
   * @return
   */
  public static SpannableString addDrawableAfterStr(String str, Drawable da, int alignment) {
    if (str == null || da == null) {
      return null;
    }

    da.setBounds(0, 0, da.getIntrinsicWidth(), da.getIntrinsicHeight());
    ImageSpan span = new ImageSpan(da, alignment);

    // Two spaces are appended and the span covers only the first, so the image stands in for that
    // space after the visible text and the second space follows it.
    SpannableString spanStr = new SpannableString(str + "  ");
    spanStr.setSpan(span, str.length(), str.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    return spanStr;
  }

  /**
   * 简单的过滤HTML 标签
   *
   * @param sourceStr
   * @param tag
   * @return
   */
  public static String fiterHtmlTag(String sourceStr, String tag) {
    String url = sourceStr;
    // tag is placed into the pattern as regex syntax, and only opening tags with whitespace after
    // the name match: with tag "img", "<img src=x>" is removed but "<img>" and "</img>" stay.
    String regEx = "<\\s*" + tag + "\\s+([^>]*)\\s*>"; // 定义HTML标签的正则表达式
    Pattern pattern = Pattern.compile(regEx);
    Matcher matcher = pattern.matcher(url);
    boolean fin = matcher.find();
    if (fin) {
      // 找到Html标签则开始进行过滤
      StringBuffer sb = new StringBuffer();
      // 循环找到所有的Html标签
      do {
        // appendReplacement copies the text before the match and drops the tag; appendTail after
        // the loop adds what follows the last match.
        matcher.appendReplacement(sb, "");
        // 继续查找下一个Html标签
      } while (matcher.find());
      matcher.appendTail(sb);
      url = sb.toString();
    }
    return url;
  }
}
