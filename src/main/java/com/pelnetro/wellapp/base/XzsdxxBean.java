/*
 * Plain data holder of nineteen String fields, each with a getter and setter and no other logic.
 * Five fields repeat another field's name with the suffix _cn_, and nothing here keeps each pair
 * consistent.
 */
package com.pelnetro.wellapp.base;

public class XzsdxxBean {
   /**
    * Every field starts null because the class sets no defaults and declares no constructor.
    */
   private String wprq;
   private String wtfy;
   private String ssdr;
   private String sfllysswg;
   private String sfllymc;
   private String xzqx;
   private String sfdsr;
   private String sdjg;
   private String wcrq;
   private String xzfs;
   private String lhjf;
   private String fwpj;
   private String rn;
   /**
    * Paired by name with sfdsr; set separately from it.
    */
   private String sfdsr_cn_;
   private String xzfs_cn_;
   private String wprq_cn_;
   private String xzqx_cn_;
   private String wcrq_cn_;
   /**
    * Declared after the others, though its accessors come first in the class.
    */
   private String sfxzsdxx_id;

   /**
    * Returns whatever was last set, or null.
    */
   public String getSfxzsdxx_id() {
      return sfxzsdxx_id;
   }

   public void setSfxzsdxx_id(String sfxzsdxx_id) {
      this.sfxzsdxx_id = sfxzsdxx_id;
   }

   public String getWprq() {
      return wprq;
   }

   public void setWprq(String wprq) {
      this.wprq = wprq;
   }

   public String getWtfy() {
      return wtfy;
   }

   public void setWtfy(String wtfy) {
      this.wtfy = wtfy;
   }

   public String getSsdr() {
      return ssdr;
   }

   public void setSsdr(String ssdr) {
      this.ssdr = ssdr;
   }

   public String getSfllysswg() {
      return sfllysswg;
   }

   public void setSfllysswg(String sfllysswg) {
      this.sfllysswg = sfllysswg;
   }

   public String getSfllymc() {
      return sfllymc;
   }

   public void setSfllymc(String sfllymc) {
      this.sfllymc = sfllymc;
   }

   public String getXzqx() {
      return xzqx;
   }

   public void setXzqx(String xzqx) {
      this.xzqx = xzqx;
   }

   public String getSfdsr() {
      return sfdsr;
   }

   public void setSfdsr(String sfdsr) {
      this.sfdsr = sfdsr;
   }

   public String getSdjg() {
      return sdjg;
   }

   public void setSdjg(String sdjg) {
      this.sdjg = sdjg;
   }

   public String getWcrq() {
      return wcrq;
   }

   public void setWcrq(String wcrq) {
      this.wcrq = wcrq;
   }

   public String getXzfs() {
      return xzfs;
   }

   public void setXzfs(String xzfs) {
      this.xzfs = xzfs;
   }

   public String getLhjf() {
      return lhjf;
   }

   public void setLhjf(String lhjf) {
      this.lhjf = lhjf;
   }

   public String getFwpj() {
      return fwpj;
   }

   public void setFwpj(String fwpj) {
      this.fwpj = fwpj;
   }

   /**
    * rn is stored as text like every other field, with no numeric check.
    */
   public String getRn() {
      return rn;
   }

   public void setRn(String rn) {
      this.rn = rn;
   }

   public String getSfdsr_cn_() {
      return sfdsr_cn_;
   }

   public void setSfdsr_cn_(String sfdsr_cn_) {
      this.sfdsr_cn_ = sfdsr_cn_;
   }

   public String getXzfs_cn_() {
      return xzfs_cn_;
   }

   public void setXzfs_cn_(String xzfs_cn_) {
      this.xzfs_cn_ = xzfs_cn_;
   }

   public String getWprq_cn_() {
      return wprq_cn_;
   }

   public void setWprq_cn_(String wprq_cn_) {
      this.wprq_cn_ = wprq_cn_;
   }

   public String getXzqx_cn_() {
      return xzqx_cn_;
   }

   public void setXzqx_cn_(String xzqx_cn_) {
      this.xzqx_cn_ = xzqx_cn_;
   }

   public String getWcrq_cn_() {
      return wcrq_cn_;
   }

   /**
    * Setters store the given value as is, with no trimming or validation, null included.
    */
   public void setWcrq_cn_(String wcrq_cn_) {
      this.wcrq_cn_ = wcrq_cn_;
   }
}
