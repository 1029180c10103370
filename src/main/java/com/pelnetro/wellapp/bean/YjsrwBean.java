/*
 * Mutable holder of eighteen String values with getter and setter pairs that store and return each
 * reference as given; there is only the implicit default constructor, no validation and no link
 * between fields, so every value is null until set.
 */
package com.pelnetro.wellapp.bean;

public class YjsrwBean {

    /**
     * Field names use the prefixes jf_rwxx_, rwjs_ and rwxx_ plus the bare rn; the prefixes only
     * shape the field and accessor names, and the class treats all fields alike.
     */
    private String jf_rwxx_id;
    private String rwjs_jssj;
    private String rwjs_jszt;
    private String rwxx_rwmc;
    private String rwxx_rwjf;
    private String rwxx_rwsj;
    /**
     * rwxx_zxwd and rwxx_zxjd are Strings, so whatever text they hold is not parsed, range-checked
     * or rounded here; an empty string or null passes through as is.
     */
    private String rwxx_zxwd;
    private String rwxx_zxjd;
    private String rwxx_mbcjl;
    private String rwjs_jsryid;
    private String rwxx_rwms;
    private String rwxx_rwsx;
    private String rwxx_rwfl;
    private String rwxx_fbsj;
    private String rn;
    /**
     * The three _cn_ fields are separate from rwxx_rwfl, rwxx_rwsx and rwxx_fbsj: setting a base
     * field never fills its _cn_ partner, so code that reads the partner must set it too.
     */
    private String rwxx_rwfl_cn_;
    private String rwxx_rwsx_cn_;
    private String rwxx_fbsj_cn_;

    /**
     * Accessor pairs follow the field order with the getter first, which makes it easy to check
     * that each of the eighteen fields has exactly one pair.
     */
    public String getJf_rwxx_id() {
        return jf_rwxx_id;
    }

    public void setJf_rwxx_id(String jf_rwxx_id) {
        this.jf_rwxx_id = jf_rwxx_id;
    }

    public String getRwjs_jssj() {
        return rwjs_jssj;
    }

    public void setRwjs_jssj(String rwjs_jssj) {
        this.rwjs_jssj = rwjs_jssj;
    }

    public String getRwjs_jszt() {
        return rwjs_jszt;
    }

    public void setRwjs_jszt(String rwjs_jszt) {
        this.rwjs_jszt = rwjs_jszt;
    }

    public String getRwxx_rwmc() {
        return rwxx_rwmc;
    }

    public void setRwxx_rwmc(String rwxx_rwmc) {
        this.rwxx_rwmc = rwxx_rwmc;
    }

    public String getRwxx_rwjf() {
        return rwxx_rwjf;
    }

    public void setRwxx_rwjf(String rwxx_rwjf) {
        this.rwxx_rwjf = rwxx_rwjf;
    }

    public String getRwxx_rwsj() {
        return rwxx_rwsj;
    }

    public void setRwxx_rwsj(String rwxx_rwsj) {
        this.rwxx_rwsj = rwxx_rwsj;
    }

    public String getRwxx_zxwd() {
        return rwxx_zxwd;
    }

    public void setRwxx_zxwd(String rwxx_zxwd) {
        this.rwxx_zxwd = rwxx_zxwd;
    }

    public String getRwxx_zxjd() {
        return rwxx_zxjd;
    }

    public void setRwxx_zxjd(String rwxx_zxjd) {
        this.rwxx_zxjd = rwxx_zxjd;
    }

    public String getRwxx_mbcjl() {
        return rwxx_mbcjl;
    }

    public void setRwxx_mbcjl(String rwxx_mbcjl) {
        this.rwxx_mbcjl = rwxx_mbcjl;
    }

    public String getRwjs_jsryid() {
        return rwjs_jsryid;
    }

    public void setRwjs_jsryid(String rwjs_jsryid) {
        this.rwjs_jsryid = rwjs_jsryid;
    }

    public String getRwxx_rwms() {
        return rwxx_rwms;
    }

    public void setRwxx_rwms(String rwxx_rwms) {
        this.rwxx_rwms = rwxx_rwms;
    }

    public String getRwxx_rwsx() {
        return rwxx_rwsx;
    }

    public void setRwxx_rwsx(String rwxx_rwsx) {
        this.rwxx_rwsx = rwxx_rwsx;
    }

    public String getRwxx_rwfl() {
        return rwxx_rwfl;
    }

    public void setRwxx_rwfl(String rwxx_rwfl) {
        this.rwxx_rwfl = rwxx_rwfl;
    }

    /**
     * rwxx_fbsj is kept as text like the other fields, so no format is enforced when it is set.
     */
    public String getRwxx_fbsj() {
        return rwxx_fbsj;
    }

    public void setRwxx_fbsj(String rwxx_fbsj) {
        this.rwxx_fbsj = rwxx_fbsj;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getRwxx_rwfl_cn_() {
        return rwxx_rwfl_cn_;
    }

    public void setRwxx_rwfl_cn_(String rwxx_rwfl_cn_) {
        this.rwxx_rwfl_cn_ = rwxx_rwfl_cn_;
    }

    public String getRwxx_rwsx_cn_() {
        return rwxx_rwsx_cn_;
    }

    public void setRwxx_rwsx_cn_(String rwxx_rwsx_cn_) {
        this.rwxx_rwsx_cn_ = rwxx_rwsx_cn_;
    }

    public String getRwxx_fbsj_cn_() {
        return rwxx_fbsj_cn_;
    }

    public void setRwxx_fbsj_cn_(String rwxx_fbsj_cn_) {
        this.rwxx_fbsj_cn_ = rwxx_fbsj_cn_;
    }
}
