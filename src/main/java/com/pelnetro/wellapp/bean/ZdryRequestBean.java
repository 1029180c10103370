/*
 * Mutable holder for a left side and a right side, each given as a field type and a value, plus a
 * compare string between them; all five are plain Strings stored and returned unchanged and are
 * null until set.
 */
package com.pelnetro.wellapp.bean;

public class ZdryRequestBean {

  private String leftFieldType;
  private String leftValue;
  /**
   * compare is not checked against any set of allowed values, so any text, empty or null, is
   * accepted.
   */
  private String compare;
  private String rightFieldType;
  private String rightValue;

  public String getLeftFieldType() {
    return leftFieldType;
  }

  public void setLeftFieldType(String leftFieldType) {
    this.leftFieldType = leftFieldType;
  }

  public String getLeftValue() {
    return leftValue;
  }

  public void setLeftValue(String leftValue) {
    this.leftValue = leftValue;
  }

  public String getCompare() {
    return compare;
  }

  public void setCompare(String compare) {
    this.compare = compare;
  }

  public String getRightFieldType() {
    return rightFieldType;
  }

  public void setRightFieldType(String rightFieldType) {
    this.rightFieldType = rightFieldType;
  }

  public String getRightValue() {
    return rightValue;
  }

  public void setRightValue(String rightValue) {
    this.rightValue = rightValue;
  }
}
