/*
 * Shows a house-record form, fills it from a passed record or with a fresh id, and saves it to a
 * local FinalDb database. Setup finds the form views and, in editable mode, starts a location
 * lookup and wires the save button. initData then builds the field list from tagged child views,
 * fills or locks the form, and opens the database. A location callback converts the fix, trims the
 * address and posts it to mHandler, which writes the address, longitude and latitude into their
 * fields. Saving validates the form, inserts or updates by the record id field, and closes the
 * screen unless the save failed.
 */
package com.pelnetro.wellapp.gzcjgl;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.model.LatLng;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.CjfwBean;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.manager.SaveAndSetManger;
import com.pelnetro.wellapp.utils.AddressLocation;
import com.pelnetro.wellapp.utils.AddressUtils;
import com.pelnetro.wellapp.utils.IAddressLocateDelegate;
import com.pelnetro.wellapp.utils.JZLocationConverter;
import com.pelnetro.wellapp.utils.MobileException;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.pelnetro.wellapp.view.TextEditView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.FinalDb;

public class CjfwFormActivity extends WisdomActivity {
    private LinearLayout container;
    public static final String EXTRA_CJFW = "cjfw";
    public static final String EXTRA_EDITABLE = "editable";
    /**
     * Field descriptors, one per child of container that has a tag, named by the tag text; filled
     * in initData and used for validation and enabling.
     */
    private List<Fields> list = new ArrayList<>();
    private TextEditView fwxx_rwid, xxcj_fwxx_id;
    private TextEditView fwxx_fwdz, fwxx_jd, fwxx_wd;
    private FinalDb finalDb;
    private AddressUtils mAu;
    /**
     * Receives location results; its callback fills sjjd, sjwd and addressStr before posting them
     * to mHandler.
     */
    CustomLocationListener myListener = new CustomLocationListener();
    //地址编码
    private String sjjd = "", sjwd = "", addressStr = "";

    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "房屋采集");

        // Editable defaults to true when the extra is absent; only in that mode is the save action
        // shown and the location lookup started.
        boolean editable = getIntent().getBooleanExtra(EXTRA_EDITABLE, true);
        if (editable) {
            TopUtil.updateRightTitle(this, R.id.top_right_title, R.string.save_doc);
            mAu = new AddressUtils();
            mAu.locateAddress(this, myListener);
            TopUtil.setOnclickListener(mActivity, R.id.top_right_title, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String message = "";
                    try {

                        // Nothing is saved unless validation passes, and while finalDb is still
                        // null the tap also does nothing.
                        if (SaveAndSetManger.showError(container, list)) {// 验证合格
                            // 保存到数据库
                            if (finalDb != null) {
                                // The record id field decides between insert and update: when
                                // findById returns null a new bean built from the views is saved,
                                // otherwise that bean is passed to update.
                                String str = xxcj_fwxx_id.getEditContent();
                                CjfwBean cjfwBean1 = null;

                                try {
                                    cjfwBean1 = finalDb.findById(str, CjfwBean.class);
                                    if (cjfwBean1 == null) {
                                        finalDb.save(SaveAndSetManger.getValueByView(container, new CjfwBean()));
                                        message = "新增成功";
                                    } else {
                                        finalDb.update(SaveAndSetManger.getValueByView(container, new CjfwBean()));
                                        message = "修改成功";
                                    }
                                } catch (Exception e) {
                                    message = "保存失败";
                                }
                                setResult(message);
                            }

                        }

                    } catch (MobileException e) {
                        e.printStackTrace();
                    }


                }
            });
        }
        container = (LinearLayout) findViewById(R.id.container);
        fwxx_rwid = (TextEditView) findViewById(R.id.fwxx_rwid);
        xxcj_fwxx_id = (TextEditView) findViewById(R.id.xxcj_fwxx_id);
        fwxx_fwdz = (TextEditView) findViewById(R.id.fwxx_fwdz);
        fwxx_jd = (TextEditView) findViewById(R.id.fwxx_jd);
        fwxx_wd = (TextEditView) findViewById(R.id.fwxx_wd);

    }


    @Override
    protected void initData() {
        // Only tagged children become fields and untagged layout views are skipped; this loop
        // expects container to have been found already.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getTag() != null) {
                Fields f = new Fields();
                f.setName(container.getChildAt(i).getTag().toString());
                list.add(f);
            }
        }

        boolean editable = getIntent().getBooleanExtra(EXTRA_EDITABLE, true);

        if (!editable) {
            try {
                // Read-only mode disables the listed fields, so it runs after the list has been
                // built.
                SaveAndSetManger.setEnable(container, list, false);
            } catch (MobileException e) {
                e.printStackTrace();
            }
        }

        CjfwBean fwxx = (CjfwBean) getIntent().getSerializableExtra(EXTRA_CJFW);

        // A new record takes its task id from the intent and gets a fresh id, a random UUID with
        // its hyphens removed, which leaves 32 hex characters.
        if (fwxx == null) {
            fwxx_rwid.setEditContent(getIntent().getStringExtra("fwxx_rwid"));
            xxcj_fwxx_id.setEditContent(UUID.randomUUID().toString().replaceAll("-", ""));

        } else {
            try {
                // An existing record is shown by passing its bean values, keyed by field name, to
                // notShowValue.
                SaveAndSetManger.notShowValue(container, getFieldList(fwxx));
            } catch (MobileException e) {
                e.printStackTrace();
            }
        }

        // The database is opened last, so a save tap that comes before this line finds finalDb
        // null and is ignored.
        finalDb = FinalDb.create(this, "fwxx.db");
    }

    private void setResult(String message) {

        ToastUtil.showShortToast(this, message);
        // Any other message sets RESULT_OK and finishes; the failure message leaves the form open
        // for another try.
        if (!TextUtils.equals("保存失败", message)) {
            setResult(RESULT_OK);
            finish();
        }


    }


    /**
     * Maps ten bean properties to name and value pairs keyed by field name; only fwxx_sfczw also
     * carries a separate display text.
     */
    private List<Fields> getFieldList(CjfwBean cjfwBean) {

        List<Fields> flist = new ArrayList<>();
        Fields fields = new Fields();
        fields.setName("fwxx_fwmc");
        fields.setValue(cjfwBean.getFwxx_fwmc());
        flist.add(fields);

        Fields fields1 = new Fields();
        fields1.setName("fwxx_szdq");
        fields1.setValue(cjfwBean.getFwxx_szdq());
        flist.add(fields1);

        Fields fields2 = new Fields();
        fields2.setName("fwxx_fwdz");
        fields2.setValue(cjfwBean.getFwxx_fwdz());
        flist.add(fields2);

        Fields fields3 = new Fields();
        fields3.setName("fwxx_fzxm");
        fields3.setValue(cjfwBean.getFwxx_fzxm());
        flist.add(fields3);


        Fields fields4 = new Fields();
        fields4.setName("fwxx_jzry");
        fields4.setValue(cjfwBean.getFwxx_jzry());
        flist.add(fields4);

        Fields fields5 = new Fields();
        fields5.setName("fwxx_sfczw");
        fields5.setValue(cjfwBean.getFwxx_sfczw());
        fields5.setDisplayValue(cjfwBean.getFwxx_sfczwcn());
        flist.add(fields5);

        Fields fields6 = new Fields();
        fields6.setName("fwxx_jd");
        fields6.setValue(cjfwBean.getFwxx_jd());
        flist.add(fields6);

        Fields fields7 = new Fields();
        fields7.setName("fwxx_wd");
        fields7.setValue(cjfwBean.getFwxx_wd());
        flist.add(fields7);

        Fields fields8 = new Fields();
        fields8.setName("xxcj_fwxx_id");
        fields8.setValue(cjfwBean.getXxcj_fwxx_id());
        flist.add(fields8);

        Fields fields9 = new Fields();
        fields9.setName("fwxx_rwid");
        fields9.setValue(cjfwBean.getFwxx_rwid());
        flist.add(fields9);
        return flist;
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_cjfw_form;
    }

    /**
     * 定位Listener
     */
    public class CustomLocationListener implements IAddressLocateDelegate {

        @Override
        public void onReceiveLocation(AddressLocation al) {
            if (al != null) {

                LatLng llA = new LatLng(al.getLat(), al.getLnt());

                JZLocationConverter.LatLng latlng = new JZLocationConverter.LatLng(llA
                        .latitude, llA.longitude);

                // The fix is passed through gcj02ToWgs84 and kept as strings, with longitude in
                // sjjd and latitude in sjwd.
                JZLocationConverter.LatLng la = JZLocationConverter.gcj02ToWgs84(latlng);
                sjjd = la.longitude + "";
                sjwd = la.latitude + "";

                // Nothing is posted if either coordinate string equals the text of
                // Double.MIN_VALUE.
                if (!TextUtils.equals(Double.MIN_VALUE + "", sjjd) && !TextUtils.equals(Double.MIN_VALUE + "", sjwd)) {
                    if (!StringUtil.isEmpty(al.getDetail())) {
                        // The detail is split on the fixed marker text and the second piece is
                        // kept; a detail made of the marker followed by a street splits into an
                        // empty piece and the street, so the street is used, while a detail
                        // without the marker is used whole. An empty detail leaves addressStr at
                        // its last value.
                        String[] resul = al.getDetail().split("中国");
                        addressStr = resul.length > 1 ? resul[1] : al.getDetail();
                    }
                    Message msg = new Message();
                    msg.what = 3000;
                    msg.obj = addressStr;
                    // Posting to mHandler hands the view updates to the looper of the thread that
                    // constructed the activity.
                    mHandler.sendMessage(msg);
                }

            }
        }
    }


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3000:
                    // obj is addressStr, which starts as an empty string, so the three fields are
                    // filled even when no address text was found.
                    if (msg.obj != null) {
                        fwxx_fwdz.setEditContent(msg.obj.toString());
                        fwxx_jd.setEditContent(sjjd);
                        fwxx_wd.setEditContent(sjwd);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
