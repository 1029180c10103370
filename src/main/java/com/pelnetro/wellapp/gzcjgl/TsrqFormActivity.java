/*
 * Edits or views one TsrqBean record stored in the local FinalDb database "tsrq.db", filled either
 * from an Intent extra or started blank with a new id. initComponents adds a save action only when
 * editable and binds the field views. initData collects the tagged children of container into
 * list, disables them in read-only mode, fills in the values and creates finalDb. Saving validates
 * with SaveAndSetManger.showError, then inserts or updates depending on whether xxcj_tsrq_id
 * already exists in the database, and refuses an insert whose tsrq_sfz is already stored.
 */
package com.pelnetro.wellapp.gzcjgl;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.bean.TsrqBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.manager.SaveAndSetManger;
import com.pelnetro.wellapp.utils.MobileException;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.pelnetro.wellapp.view.TextEditView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.FinalDb;

public class TsrqFormActivity extends WisdomActivity {

    /**
     * EXTRA_TSRQ carries a Serializable TsrqBean to display; EXTRA_EDIABLE, which defaults to
     * true, decides both the save action and whether the fields stay enabled.
     */
    public static final String EXTRA_TSRQ = "tsrq";
    public static final String EXTRA_EDIABLE = "editable";
    private LinearLayout container;
    private TextEditView tsrq_rwid;
    private TextEditView xxcj_tsrq_id;
    private TextEditView tsrq_sfz;
    private FinalDb finalDb;
    /**
     * One Fields entry per tagged child of container, named after the tag; it is built in initData
     * and used for validation and for enabling or disabling the fields.
     */
    private List<Fields> list = new ArrayList<Fields>();

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_tsrq_form;
    }

    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "特殊人群采集");
        // When false, no save action is added at all, so the form can only be viewed.
        boolean editable = getIntent().getBooleanExtra(EXTRA_EDIABLE, true);
        if (editable) {
            TopUtil.updateRightTitle(this, R.id.top_right_title, R.string.save_doc);
            TopUtil.setOnclickListener(mActivity, R.id.top_right_title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (SaveAndSetManger.showError(container, list)) {
                            // finalDb is created at the end of initData; while it is null, a click
                            // does nothing.
                            if (null != finalDb) {
                                String msg = "保存失败";
                                // The id field picks the branch: a blank form gets a fresh UUID,
                                // so findById returns null and the record is inserted, while a
                                // record opened from the database is updated.
                                String id = xxcj_tsrq_id.getEditContent();
                                String sfz = tsrq_sfz.getEditContent();
                                // 转义单引号，防止拼接进查询条件时破坏语句
                                String safeSfz = sfz == null ? null : sfz.replace("'", "''");

                                try {
                                    if (null == finalDb.findById(id, TsrqBean.class)) {
                                        // Only the insert path checks for a duplicate tsrq_sfz; a
                                        // match shows a toast and returns without setResult, so
                                        // the form stays open. Updates skip this check.
                                        List<TsrqBean> tsrqBeanList = finalDb.findAllByWhere(
                                                TsrqBean.class, "tsrq_sfz = '" + safeSfz + "'");
                                        if (tsrqBeanList != null && !tsrqBeanList.isEmpty()) {
                                            ToastUtil.showShortToast(mContext, "该特殊人群身份证号码您已保存，请勿重复录入");
                                            return;
                                        } else {
                                            // The saved bean is built from the current container
                                            // views by SaveAndSetManger.getValueByView, not from
                                            // the bean passed in the Intent.
                                            finalDb.save(SaveAndSetManger.getValueByView(container, new TsrqBean()));
                                            msg = "新增成功";
                                        }
                                    } else {
                                        finalDb.update(SaveAndSetManger.getValueByView(container, new TsrqBean()));
                                        msg = "修改成功";
                                    }
                                } catch (Exception e) {

                                }

                                // Any exception from the database calls leaves msg at its failure
                                // text, so setResult shows that text and keeps the form open.
                                setResult(msg);
                            }


                        }
                    } catch (MobileException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        container = (LinearLayout) findViewById(R.id.container);

        tsrq_rwid = (TextEditView) findViewById(R.id.tsrq_rwid);
        xxcj_tsrq_id = (TextEditView) findViewById(R.id.xxcj_tsrq_id);
        tsrq_sfz = (TextEditView) findViewById(R.id.tsrq_sfz);
    }

    /**
     * Shows msg as a toast; only a message other than the failure text sets RESULT_OK through
     * Activity's int overload and finishes the activity.
     */
    private void setResult(String msg) {
        ToastUtil.showShortToast(this, msg);
        if (!TextUtils.equals(msg, "保存失败")) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void initData() {


        // Only direct children of container with a non-null tag are collected; nested views are
        // not.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getTag() != null) {
                Fields f = new Fields();
                f.setName(container.getChildAt(i).getTag().toString());
                list.add(f);
            }
        }

        boolean editable = getIntent().getBooleanExtra(EXTRA_EDIABLE, true);
        if (!editable) {
            try {
                SaveAndSetManger.setEnable(container, list, false);
            } catch (MobileException e) {
                e.printStackTrace();
            }
        }
        // Without a bean, the form starts blank: tsrq_rwid comes from the "tsrq_rwid" string
        // extra, and the id is a random UUID with its hyphens removed, which is 32 hex characters.
        // With a bean, getFieldList's values are written into the views.
        TsrqBean tsrq = (TsrqBean) getIntent().getSerializableExtra(EXTRA_TSRQ);
        if (null == tsrq) {
            tsrq_rwid.setEditContent(getIntent().getStringExtra("tsrq_rwid"));
            xxcj_tsrq_id.setEditContent(UUID.randomUUID().toString().replaceAll("-", ""));
        } else {
            try {
                SaveAndSetManger.notShowValue(container, getFieldList(tsrq));
            } catch (MobileException e) {
                e.printStackTrace();
            }
        }

        // The database is opened after the views are filled; the save handler checks it for null
        // before using it.
        finalDb = FinalDb.create(this, "tsrq.db");
    }

    /**
     * Builds one Fields entry per bean property, named to match the view tags; for tsrq_xb,
     * tsrq_xl, tsrq_mz, tsrq_jg and tsrq_rylx it also sets a display value from the bean's
     * matching cn getter.
     */
    private List<Fields> getFieldList(TsrqBean tsrqBean) {
        List<Fields> flist = new ArrayList<Fields>();

        Fields fields = new Fields();
        fields.setName("tsrq_xm");
        fields.setValue(tsrqBean.getTsrq_xm());
        flist.add(fields);

        fields = new Fields();
        fields.setName("tsrq_xb");
        fields.setValue(tsrqBean.getTsrq_xb());
        fields.setDisplayValue(tsrqBean.getTsrq_xbcn());
        flist.add(fields);

        fields = new Fields();
        fields.setName("tsrq_zz");
        fields.setValue(tsrqBean.getTsrq_zz());
        flist.add(fields);

        fields = new Fields();
        fields.setName("tsrq_sfz");
        fields.setValue(tsrqBean.getTsrq_sfz());
        flist.add(fields);

        fields = new Fields();
        fields.setName("tsrq_xl");
        fields.setValue(tsrqBean.getTsrq_xl());
        fields.setDisplayValue(tsrqBean.getTsrq_xlcn());
        flist.add(fields);

        fields = new Fields();
        fields.setName("tsrq_mz");
        fields.setValue(tsrqBean.getTsrq_mz());
        fields.setDisplayValue(tsrqBean.getTsrq_mzcn());
        flist.add(fields);

        fields = new Fields();
        fields.setName("tsrq_jg");
        fields.setValue(tsrqBean.getTsrq_jg());
        fields.setDisplayValue(tsrqBean.getTsrq_jgcn());
        flist.add(fields);

        fields = new Fields();
        fields.setName("tsrq_hjdz");
        fields.setValue(tsrqBean.getTsrq_hjdz());
        flist.add(fields);

        fields = new Fields();
        fields.setName("tsrq_rylx");
        fields.setValue(tsrqBean.getTsrq_rylx());
        fields.setDisplayValue(tsrqBean.getTsrq_rylxcn());
        flist.add(fields);

        fields = new Fields();
        fields.setName("xxcj_tsrq_id");
        fields.setValue(tsrqBean.getXxcj_tsrq_id());
        flist.add(fields);

        fields = new Fields();
        fields.setName("tsrq_rwid");
        fields.setValue(tsrqBean.getTsrq_rwid());
        flist.add(fields);

        return flist;
    }
}
