/*
 * Android screen for entering or viewing one population record (CjrkBean) kept in a local FinalDb
 * database file "rkxx.db". initComponents sets the title bar and, when the screen is editable,
 * attaches a save handler; initData builds a name list from the container's tagged child views,
 * locks the form in read-only mode, and either seeds a new record or shows a passed-in one. Saving
 * validates the form, checks the optional phone number, then inserts or updates by record id. The
 * resulting message decides whether the screen closes with RESULT_OK.
 */
package com.pelnetro.wellapp.gzcjgl;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.CjrkBean;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.manager.SaveAndSetManger;
import com.pelnetro.wellapp.utils.MobileException;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.pelnetro.wellapp.utils.UserDataCheckUtil;
import com.pelnetro.wellapp.view.TextEditView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.FinalDb;

public class CjrkFormActivity extends WisdomActivity {
    public static final String EXTRA_CJRK = "cjrk";
    public static final String EXTRA_EDITABLE = "editable";
    /**
     * One Fields per tagged child of container, carrying only the field name; filled in initData
     * and passed to showError and setEnable.
     */
    private List<Fields> list = new ArrayList<>();
    private LinearLayout container;
    private TextEditView rkxx_rwid, xxcj_rkxx_id, rkxx_sfz, rkxx_lxfs;
    /**
     * Created at the end of initData; a save click returns silently while it is still null.
     */
    private FinalDb finalDb;

    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "人口采集");
        // The editable flag defaults to true when the extra is absent, so only an explicit false
        // hides the save button and its handler.
        if (getIntent().getBooleanExtra(EXTRA_EDITABLE, true)) {
            TopUtil.updateRightTitle(this, R.id.top_right_title, R.string.save_doc);
            TopUtil.setOnclickListener(mActivity, R.id.top_right_title, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Save stops here when showError returns false; the handler then writes
                        // nothing.
                        if (!SaveAndSetManger.showError(container, list)) {
                            return;
                        }
                        if (finalDb == null) {
                            return;
                        }
                        // The phone field is optional: empty content passes, and only non-empty
                        // text must satisfy checkPhoneNumber.
                        if (!TextUtils.isEmpty(rkxx_lxfs.getEditContent()) && !UserDataCheckUtil.checkPhoneNumber(rkxx_lxfs.getEditContent())) {
                            ToastUtil.showShortToast(mContext, "请输入正确的电话联系方式");
                            return;
                        }
                        String id = xxcj_rkxx_id.getEditContent();
                        String sfz = rkxx_sfz.getEditContent();
                        String msg = "保存失败";
                        try {
                            // Whether a row with this id exists picks insert or update. A new form
                            // gets a fresh UUID in initData and takes the insert path, while a
                            // record passed in via EXTRA_CJRK keeps its id and is updated.
                            if (finalDb.findById(id, CjrkBean.class) == null) {
                                // escape single quotes so the ID number cannot break out of the SQL literal
                                List<CjrkBean> cjrkBeanList = finalDb.findAllByWhere(CjrkBean.class, "rkxx_sfz = '" + String.valueOf(sfz).replace("'", "''") + "'");
                                // The duplicate ID-number check runs only on the insert path, so
                                // editing an existing record never trips it.
                                if (cjrkBeanList != null && !cjrkBeanList.isEmpty()) {
                                    ToastUtil.showShortToast(mContext, "该人口身份证号码您已保存，请勿重复录入");
                                    return;
                                }
                                // getValueByView copies the current view contents into a new bean,
                                // which is then stored.
                                finalDb.save(SaveAndSetManger.getValueByView(container, new CjrkBean()));
                                msg = "新增成功";
                            } else {
                                finalDb.update(SaveAndSetManger.getValueByView(container, new CjrkBean()));
                                msg = "修改成功";
                            }
                        } catch (Exception e) {
                        }
                        // If the inner try threw, msg is still "保存失败", so the screen shows that
                        // text and stays open.
                        setResult(msg);
                    } catch (MobileException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Views are bound after the click handler is registered; this works because the handler
        // reads them only when clicked.
        container = (LinearLayout) findViewById(R.id.container);
        rkxx_rwid = (TextEditView) findViewById(R.id.rkxx_rwid);
        xxcj_rkxx_id = (TextEditView) findViewById(R.id.xxcj_rkxx_id);
        rkxx_sfz = (TextEditView) findViewById(R.id.rkxx_sfz);
        rkxx_lxfs = (TextEditView) findViewById(R.id.rkxx_lxfs);
    }

    /**
     * Any message other than the failure text closes the screen with RESULT_OK; on failure the
     * form stays open so the user can retry.
     */
    private void setResult(String msg) {
        ToastUtil.showShortToast(this, msg);
        if (!TextUtils.equals("保存失败", msg)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void initData() {
        // Only children with a non-null tag become fields, and the tag's string form is used as
        // the field name.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getTag() != null) {
                Fields f = new Fields();
                f.setName(container.getChildAt(i).getTag().toString());
                list.add(f);
            }
        }
        if (!getIntent().getBooleanExtra(EXTRA_EDITABLE, true)) {
            try {
                SaveAndSetManger.setEnable(container, list, false);
            } catch (MobileException e) {
                e.printStackTrace();
            }
        }
        CjrkBean rkxx = (CjrkBean) getIntent().getSerializableExtra(EXTRA_CJRK);
        // With no record passed in, the form is new: the task id comes from the "rkxx_rwid" extra
        // and the record id is a random UUID with its hyphens removed, 32 hex characters.
        if (rkxx == null) {
            rkxx_rwid.setEditContent(getIntent().getStringExtra("rkxx_rwid"));
            xxcj_rkxx_id.setEditContent(UUID.randomUUID().toString().replaceAll("-", ""));
        } else {
            try {
                SaveAndSetManger.notShowValue(container, getFieldList(rkxx));
            } catch (MobileException e) {
                e.printStackTrace();
            }
        }
        finalDb = FinalDb.create(this, "rkxx.db");
    }

    /**
     * Maps the bean to 13 Fields by name; the six coded fields (xb, xl, mz, jg, sfldrk, lryy) also
     * carry display text from their matching cn getters.
     */
    private List<Fields> getFieldList(CjrkBean cjrkBean) {
        List<Fields> flist = new ArrayList<Fields>();
        Fields f = new Fields();
        f.setName("rkxx_xm");
        f.setValue(cjrkBean.getRkxx_xm());
        flist.add(f);

        Fields f1 = new Fields();
        f1.setName("rkxx_xb");
        f1.setValue(cjrkBean.getRkxx_xb());
        f1.setDisplayValue(cjrkBean.getRkxx_xbcn());
        flist.add(f1);

        Fields f2 = new Fields();
        f2.setName("rkxx_zz");
        f2.setValue(cjrkBean.getRkxx_zz());
        flist.add(f2);

        Fields f3 = new Fields();
        f3.setName("rkxx_sfz");
        f3.setValue(cjrkBean.getRkxx_sfz());
        flist.add(f3);

        Fields f4 = new Fields();
        f4.setName("rkxx_lxfs");
        f4.setValue(cjrkBean.getRkxx_lxfs());
        flist.add(f4);

        Fields f5 = new Fields();
        f5.setName("rkxx_xl");
        f5.setValue(cjrkBean.getRkxx_xl());
        f5.setDisplayValue(cjrkBean.getRkxx_xlcn());
        flist.add(f5);

        Fields f6 = new Fields();
        f6.setName("rkxx_mz");
        f6.setValue(cjrkBean.getRkxx_mz());
        f6.setDisplayValue(cjrkBean.getRkxx_mzcn());
        flist.add(f6);

        Fields f7 = new Fields();
        f7.setName("rkxx_jg");
        f7.setValue(cjrkBean.getRkxx_jg());
        f7.setDisplayValue(cjrkBean.getRkxx_jgcn());
        flist.add(f7);

        Fields f8 = new Fields();
        f8.setName("rkxx_hjdz");
        f8.setValue(cjrkBean.getRkxx_hjdz());
        flist.add(f8);

        Fields f9 = new Fields();
        f9.setName("rkxx_sfldrk");
        f9.setValue(cjrkBean.getRkxx_sfldrk());
        f9.setDisplayValue(cjrkBean.getRkxx_sfldrkcn());
        flist.add(f9);

        Fields f10 = new Fields();
        f10.setName("rkxx_lryy");
        f10.setValue(cjrkBean.getRkxx_lryy());
        f10.setDisplayValue(cjrkBean.getRkxx_lryycn());
        flist.add(f10);

        Fields f11 = new Fields();
        f11.setName("xxcj_rkxx_id");
        f11.setValue(cjrkBean.getXxcj_rkxx_id());
        flist.add(f11);

        Fields f12 = new Fields();
        f12.setName("rkxx_rwid");
        f12.setValue(cjrkBean.getRkxx_rwid());
        flist.add(f12);
        return flist;
    }

    @Override
    protected int getMainContentViewId() {
        // Layout inflated for this screen; it must contain container and the four TextEditView ids
        // bound in initComponents.
        return R.layout.activity_cjrk_form;
    }
}
