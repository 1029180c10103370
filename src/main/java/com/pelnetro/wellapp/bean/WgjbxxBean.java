/*
 * Mutable holder of nine String values, each with a getter and setter that store and return the
 * reference unchanged; nothing is validated, so every field stays null until its own setter is
 * called.
 */
package com.pelnetro.wellapp.bean;

public class WgjbxxBean{

    /**
     * The eight wgjbxx_ fields map one-to-one to the accessors below, whose names repeat the field
     * names with the first letter raised, so renaming a field means renaming its getter and setter
     * together.
     */
    private String wgjbxx_id;
    private String wgjbxx_wgbm;
    private String wgjbxx_wgmc;
    private String wgjbxx_sjwg;
    private String wgjbxx_sjwgbm;
    private String wgjbxx_zzjgmc;
    private String wgjbxx_zzjgbm;
    private String wgjbxx_zbjh;
    /**
     * rn has no prefix, unlike the other fields, but is held as a String like them, so whatever it
     * carries is kept as text and never parsed or compared here.
     */
    private String rn;

    public String getWgjbxx_id() {
        return wgjbxx_id;
    }

    public void setWgjbxx_id(String wgjbxx_id) {
        this.wgjbxx_id = wgjbxx_id;
    }

    public String getWgjbxx_wgbm() {
        return wgjbxx_wgbm;
    }

    public void setWgjbxx_wgbm(String wgjbxx_wgbm) {
        this.wgjbxx_wgbm = wgjbxx_wgbm;
    }

    public String getWgjbxx_wgmc() {
        return wgjbxx_wgmc;
    }

    public void setWgjbxx_wgmc(String wgjbxx_wgmc) {
        this.wgjbxx_wgmc = wgjbxx_wgmc;
    }

    public String getWgjbxx_sjwg() {
        return wgjbxx_sjwg;
    }

    public void setWgjbxx_sjwg(String wgjbxx_sjwg) {
        this.wgjbxx_sjwg = wgjbxx_sjwg;
    }

    public String getWgjbxx_sjwgbm() {
        return wgjbxx_sjwgbm;
    }

    public void setWgjbxx_sjwgbm(String wgjbxx_sjwgbm) {
        this.wgjbxx_sjwgbm = wgjbxx_sjwgbm;
    }

    public String getWgjbxx_zzjgmc() {
        return wgjbxx_zzjgmc;
    }

    public void setWgjbxx_zzjgmc(String wgjbxx_zzjgmc) {
        this.wgjbxx_zzjgmc = wgjbxx_zzjgmc;
    }

    public String getWgjbxx_zzjgbm() {
        return wgjbxx_zzjgbm;
    }

    public void setWgjbxx_zzjgbm(String wgjbxx_zzjgbm) {
        this.wgjbxx_zzjgbm = wgjbxx_zzjgbm;
    }

    public String getWgjbxx_zbjh() {
        return wgjbxx_zbjh;
    }

    public void setWgjbxx_zbjh(String wgjbxx_zbjh) {
        this.wgjbxx_zbjh = wgjbxx_zbjh;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }
}
