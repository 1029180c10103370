/*
 * Mutable holder of task data as String fields with getter and setter pairs, inheriting whatever
 * FormBaseBean supplies. Every setter stores its argument as given and every getter returns it,
 * with no checks, conversions or links between fields, so each field starts null and changes only
 * through its own setter.
 */
package com.pelnetro.wellapp.bean;

public class Worktask extends FormBaseBean{

    private String rwbh; //任务编号
    /**
     * worktask_id and worktaskId are two independent fields; setting one leaves the other
     * untouched, so a caller that fills only one of them gets null from the other getter.
     */
    private String worktask_id;//工作任务id
    private String worktaskId;//工作任务ID
    private String sswg;//网格
    private String sswgmc;//网格名称
    private String pfdw;//派发单位
    private String pfdwunid;//派发单位unid
    private String pfry;//派发人
    private String pfryunid;//派发人unid
    /**
     * pfsj, qdsj and jssj are kept as plain text with no format check or parsing, so whatever a
     * setter receives, including an empty string, comes back unchanged.
     */
    private String pfsj;//派遣时间
    private String rwlx;//任务类别
    private String jsry;//接收人员
    private String jsryunid;//接收人员Unid
    private String wczt;//完成状态
    /**
     * Each _cn_ field is separate from its base field: setWczt does not fill wczt_cn_, and the
     * same holds for rwzt, swjb and jssj, so both must be set if both are read.
     */
    private String wczt_cn_; //完成状态_cn_
    private String rwzt;//任务状态
    private String rwzt_cn_; //任务状态_cn_
    private String glsjid;//关联数据id
    private String rwxq;//任务详情
    private String ydbz;//一点通标志
    private String swjb;//事务级别
    /**
     * swjb_cn_ carries the same inline label as swjb but is its own field with its own accessor
     * pair.
     */
    private String swjb_cn_;//事务级别
    private String qdsj;//签到时间
    private String jssj;//接收时间
    /**
     * rwsl is a String rather than a number, so it is never range-checked and may hold null or
     * non-numeric text.
     */
    private String rwsl;//任务数量
    private String xflx;//任务类型
    private String dxtx;//短信提醒
    private String blry;//办理（执行）人员
    private String rwmc;//任务名称
    /**
     * jssj_cn_ and rn have no inline labels; like the rest they are stored and returned without
     * change.
     */
    private String jssj_cn_;
    private String rn;

    /**
     * Accessor pairs do not follow field order: the worktaskId pair comes first, and the order
     * within a pair changes further down.
     */
    public String getWorktaskId() {
        return worktaskId;
    }

    public void setWorktaskId(String worktaskId) {
        this.worktaskId = worktaskId;
    }

    public String getRwbh() {
        return rwbh;
    }

    public void setRwbh(String rwbh) {
        this.rwbh = rwbh;
    }

    public String getWorktask_id() {
        return worktask_id;
    }

    public void setWorktask_id(String worktask_id) {
        this.worktask_id = worktask_id;
    }

    /**
     * This pair touches only swjb_cn_; swjb is read and written by its own pair further down.
     */
    public String getSwjb_cn_() {
        return swjb_cn_;
    }

    public void setSwjb_cn_(String swjb_cn_) {
        this.swjb_cn_ = swjb_cn_;
    }

    public String getWczt_cn_() {
        return wczt_cn_;
    }

    public void setWczt_cn_(String wczt_cn_) {
        this.wczt_cn_ = wczt_cn_;
    }

    public String getJssj_cn_() {
        return jssj_cn_;
    }

    public void setJssj_cn_(String jssj_cn_) {
        this.jssj_cn_ = jssj_cn_;
    }

    /**
     * From here the setter comes before the getter in each pair; the behaviour is the same either
     * way.
     */
    public void setSswg(String sswg){
        this.sswg = sswg;
    }
    public String getSswg() {
        return sswg;
    }

    public void setPfdw(String pfdw){
        this.pfdw = pfdw;
    }
    public String getPfdw() {
        return pfdw;
    }

    public void setPfry(String pfry){
        this.pfry = pfry;
    }
    public String getPfry() {
        return pfry;
    }

    public void setPfsj(String pfsj){
        this.pfsj = pfsj;
    }
    public String getPfsj() {
        return pfsj;
    }

    public void setRwlx(String rwlx){
        this.rwlx = rwlx;
    }
    public String getRwlx() {
        return rwlx;
    }

    public void setJsry(String jsry){
        this.jsry = jsry;
    }
    public String getJsry() {
        return jsry;
    }

    public void setWczt(String wczt){
        this.wczt = wczt;
    }
    public String getWczt() {
        return wczt;
    }

    public void setGlsjid(String glsjid){
        this.glsjid = glsjid;
    }
    public String getGlsjid() {
        return glsjid;
    }

    public void setRwxq(String rwxq){
        this.rwxq = rwxq;
    }
    public String getRwxq() {
        return rwxq;
    }

    public void setJsryunid(String jsryunid){
        this.jsryunid = jsryunid;
    }
    public String getJsryunid() {
        return jsryunid;
    }

    public void setPfdwunid(String pfdwunid){
        this.pfdwunid = pfdwunid;
    }
    public String getPfdwunid() {
        return pfdwunid;
    }

    public void setPfryunid(String pfryunid){
        this.pfryunid = pfryunid;
    }
    public String getPfryunid() {
        return pfryunid;
    }

    public void setYdbz(String ydbz){
        this.ydbz = ydbz;
    }
    public String getYdbz() {
        return ydbz;
    }

    public void setSwjb(String swjb){
        this.swjb = swjb;
    }
    public String getSwjb() {
        return swjb;
    }

    public void setQdsj(String qdsj){
        this.qdsj = qdsj;
    }
    public String getQdsj() {
        return qdsj;
    }

    public void setJssj(String jssj){
        this.jssj = jssj;
    }
    public String getJssj() {
        return jssj;
    }

    public void setRwsl(String rwsl){
        this.rwsl = rwsl;
    }
    public String getRwsl() {
        return rwsl;
    }

    public void setXflx(String xflx){
        this.xflx = xflx;
    }
    public String getXflx() {
        return xflx;
    }

    public void setDxtx(String dxtx){
        this.dxtx = dxtx;
    }
    public String getDxtx() {
        return dxtx;
    }

    public void setBlry(String blry){
        this.blry = blry;
    }
    public String getBlry() {
        return blry;
    }

    public void setRwmc(String rwmc){
        this.rwmc = rwmc;
    }
    public String getRwmc() {
        return rwmc;
    }

    public String getRwzt() {
        return rwzt;
    }

    public void setRwzt(String rwzt) {
        this.rwzt = rwzt;
    }

    public String getSswgmc() {
        return sswgmc;
    }

    public void setSswgmc(String sswgmc) {
        this.sswgmc = sswgmc;
    }

    /**
     * rn is read and written only through this pair; nothing else in this class sets it.
     */
    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getRwzt_cn_() {
        return rwzt_cn_;
    }

    public void setRwzt_cn_(String rwzt_cn_) {
        this.rwzt_cn_ = rwzt_cn_;
    }
}
