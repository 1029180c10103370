/*
 * Lists the special-population records stored in the local "tsrq.db" database for one task id, and
 * lets the user tick records and either delete them locally or submit them to the server. dataList
 * backs the list adapter, selectList holds the ticked records, and isVis together with the action
 * button's text decides whether checkboxes show and what the button does. Submitting first sends
 * all ticked records to a server check in tsrqCheckExists, then posts them one at a time through
 * saveDoc, deleting each local row once the server accepts it, and finally reports the count
 * through updateRwcj.
 */
package com.pelnetro.wellapp.gzcjgl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.bean.HistoryBean;
import com.pelnetro.wellapp.bean.RequestData;
import com.pelnetro.wellapp.bean.TsrqBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.manager.OnGetDataListener;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特殊人群登记
 */
public class TsrqListActivity extends WisdomActivity{
    /**
     * Request code for opening TsrqFormActivity; onActivityResult reloads the list only for this
     * code and only when the form returns RESULT_OK.
     */
    public static final int REQUESTCODE = 1000;
    private        PullToRefreshListView        pullToRefreshListView;
    /**
     * Adapter over dataList. It is only created in initData, so the refresh, menu and click
     * handlers set up in initComponents use it only when they fire later.
     */
    private CommonAdapter<TsrqBean>      commonAdapter;
    // 人员list
    private List<TsrqBean> dataList = new ArrayList<>();
    // 选择
    private List<TsrqBean> selectList = new ArrayList<>();
    /**
     * Bottom bar holding the select-all and action buttons; it is shown only while isVis is true.
     */
    private LinearLayout              bottomLin;
    private TextView                  all;
    /**
     * Action button whose text, "提交" or "删除", is the mode that both its own click handler and the
     * popup menu toggle read.
     */
    private TextView                  delete;
    /**
     * Handle opened in initData and used for deletes; the refresh listener and onActivityResult
     * open their own handles on the same database file.
     */
    public FinalDb finalDb;
    /**
     * Selection-mode flag: convert shows checkboxes only when it is true, the bottom bar follows
     * it, and the back key clears it.
     */
    private boolean isVis = false;
    /**
     * Task id taken from the intent extra "rwid"; it filters every query and is sent to the server
     * by updateRwcj.
     */
    private String rwid;

    // 按任务id筛选的查询条件，单引号转义
    private String rwidWhere() {
        // Doubling single quotes keeps the id inside one SQL literal, e.g. a'b gives tsrq_rwid =
        // 'a''b'. A null id becomes the text null.
        return "tsrq_rwid = '" + String.valueOf(rwid).replace("'", "''") + "'";
    }

    /**
     * Sets the title and add icon, pull-to-refresh, the two-entry popup menu, and the select-all
     * and action button handlers.
     */
    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "特殊人群提交");
        TopUtil.updateRight(this, R.id.top_right, R.drawable.add);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_permanentfamilyplanningmanagement_list);
        // 设置刷新模式
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 设置刷新回调
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // A refresh reloads from the local database only, not the server;
                        // selectList is left untouched.
                        dataList.clear();
                        FinalDb finalDb = FinalDb.create(TsrqListActivity.this,
                                "tsrq.db");
                        List<TsrqBean> list = finalDb.findAllByWhere(TsrqBean.class,
                                rwidWhere());
                        dataList.addAll(list);
                        commonAdapter.notifyDataSetChanged();
                        // The refresh header is closed 500 ms later rather than at once.
                        pullToRefreshListView
                                .postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        pullToRefreshListView
                                                .onRefreshComplete();
                                    }
                                }, 500);
                    }
                });

        // 创建操作PopWindow
        // 获取数据列表
        ArrayList<HistoryBean> popWindowLists = new ArrayList<HistoryBean>();
        // Menu entries in order: position 0 is submit and position 1 is delete, matching the
        // indices checked in onItemClick below.
        HistoryBean ht = new HistoryBean();
        ht.setPicture("add_action_panel");
        ht.setName("提交");
        popWindowLists.add(ht);
        HistoryBean editHis = new HistoryBean();
        editHis.setPicture("edit_action_panel");
        editHis.setName("删除");
        popWindowLists.add(editHis);
        // 初始化PopWindow
        bottomLin = (LinearLayout) findViewById(R.id.bottom_menu);
        delete = (TextView) findViewById(R.id.delete);
        // Picking the mode that is already shown while the bar is visible hides the bar; any other
        // pick shows it in the picked mode. E.g. bar visible in delete mode, pick submit: isVis
        // stays true and the text becomes 提交.
        init(popWindowLists, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position == 0) {
                    if(TextUtils.equals("提交",delete.getText())&&isVis){
                        isVis = false;
                    } else {
                        isVis = true;
                    }
                    delete.setText("提交");
                } else if(position == 1) {
                    if(TextUtils.equals("删除",delete.getText())&&isVis){
                        isVis = false;
                    } else {
                        isVis = true;
                    }
                    delete.setText("删除");
                }
                bottomLin.setVisibility(isVis?View.VISIBLE:View.GONE);
                commonAdapter.notifyDataSetChanged();
                getAddPopWindow().dismiss();
                // The result is set to RESULT_OK each time a menu entry is picked.
                setResult(RESULT_OK);
            }
        }, new OnGetDataListener() {

            @Override
            public void run(String... castObject) {

            }
        });

        all = (TextView) findViewById(R.id.all);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selected state works as the toggle: selecting copies every current
                // row into selectList, deselecting empties it, and notifyDataSetChanged redraws
                // the checkboxes from selectList.
                all.setSelected(!all.isSelected());
                if(all.isSelected()){
                    selectList.clear();
                    selectList.addAll(dataList);
                    commonAdapter.notifyDataSetChanged();
                } else {
                    selectList.clear();
                    commonAdapter.notifyDataSetChanged();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing ticked, either mode only shows a toast.
                if(selectList.isEmpty()){
                    ToastUtil.showShortToast(TsrqListActivity.this,"请选择需要操作的数据");
                } else {
                    if(TextUtils.equals("删除",delete.getText())){
                        // Rows are deleted by xxcj_tsrq_id, then dataList is rebuilt from the
                        // database so the list shows what remains for this task.
                        for (TsrqBean jzd : selectList) {
                            finalDb.deleteById(TsrqBean.class,jzd.getXxcj_tsrq_id());
                        }
                        selectList.clear();
                        dataList.clear();
                        dataList.addAll(finalDb.findAllByWhere(TsrqBean.class, rwidWhere()));
                        commonAdapter.notifyDataSetChanged();
                    } else if(TextUtils.equals("提交",delete.getText())) {
                        // 进行有效性校验
                        tsrqCheckExists();
                    }
                }
            }
        });
    }

    /**
     * In selection mode the back key only leaves that mode, hiding the checkboxes and bar but
     * keeping selectList; otherwise it finishes. Back returns false either way; other keys go to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isTrue = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isVis) {
                isVis = false;
                commonAdapter.notifyDataSetChanged();
                bottomLin.setVisibility(View.GONE);
            } else {
                finish();
            }
        } else {
            isTrue = super.onKeyDown(keyCode, event);
        }
        return isTrue;
    }

    /**
     * Reports task status and count to the server; a failed request is ignored and a successful
     * response does not change anything here.
     */
    private void updateRwcj(String rkxx_rwid ,String rwzt ,String size,String rwlx){
        // 发送网络请求
        String url = SystemUtil.getNotIsPhoneUrl(mContext,
                ((MyApplication) getApplicationContext()).getProjectURL()
                        + "/app.action", "rwcjRwXxcjDataListAction",
                "updateRwcj")
                + "&dataListUnid=fe88c3070299464194cef739999bf6c7";
        // rwsl carries the submitted record count as text; rwzt and rwlx are sent as passed in.
        RequestParams params = new RequestParams();
        params.add("rwid", rkxx_rwid);
        params.add("rwzt", rwzt);
        params.add("rwsl", size);
        params.add("rwlx", rwlx);
        RequestUtil.asyncRequest(mActivity, url,
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            String recString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(recString);
                            // Comparing the text of "success" lets both a JSON boolean true and
                            // the string "true" pass.
                            String success = jsonObject.get("success").toString();
                            // 返回结果通过success来进行判断
                            if (success.equals("true")) {
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                    }
                });
    }

    /**
     * 校验
     */
    private void tsrqCheckExists(){
        // The progress dialog opened here is closed on request failure, on a refused check, on
        // parse errors, or later by the saveDoc chain.
        showProgressDialog("数据提交中...");
        String xm = "";
        String sfz = "";
        String unids = "";
        // Builds three comma-joined lists in selection order with no trailing comma, e.g. records
        // A and B give xm "A,B". Null fields become the text null through string concatenation.
        for(int i=0;i<selectList.size();i++){
            if(i == selectList.size()-1){
                xm += selectList.get(i).getTsrq_xm();
                sfz += selectList.get(i).getTsrq_sfz();
                unids += selectList.get(i).getXxcj_tsrq_id();
            } else {
                xm += selectList.get(i).getTsrq_xm() + ",";
                sfz += selectList.get(i).getTsrq_sfz() + ",";
                unids += selectList.get(i).getXxcj_tsrq_id() + ",";
            }
        }
        // 发送网络请求 数据保存到后台
        String url = SystemUtil.getUrl(mContext,
                ((MyApplication) getApplicationContext()).getProjectURL()
                        + "/app.action", "rwcjXxcjTsrqDocAction", "checkExists")
                + "&formUnid=DECC6E0150176A790E4701D01C56576E";
        RequestParams params = new RequestParams();
        params.put("xm",xm);
        params.put("sfz",sfz);
        params.put("unid",unids);
        RequestUtil.asyncRequest(mContext, url,
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // 提交失败
                        ToastUtil.showShortToast(mContext,"请求失败，请联系管理员");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            String recString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(recString);
                            boolean success = jsonObject.getBoolean("success");
                            // 返回结果通过success来进行判断
                            if (success) {
                                // Only success with an empty "content" starts submission at index
                                // 0; a non-empty content is shown to the user as the server's
                                // message and stops the process.
                                if(TextUtils.isEmpty(jsonObject.getString("content"))){
                                    // 提交
                                    saveDoc(0);
                                } else {
                                    AlertBaseHelper.showTipForLong(mContext,null,jsonObject.getString("content"));
                                    dismissProgressDialog();
                                }
                            } else {
                                ToastUtil.showShortToast(mContext,"提交失败");
                                dismissProgressDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShortToast(mContext,"提交失败");
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                    }
                });
    }

    /**
     * 提交数据
     */
    private void saveDoc(final int index){
        // Recursive step driven by the network callbacks: each accepted record calls saveDoc(index
        // + 1), so records are sent one at a time in selection order. E.g. with three ticked
        // records, saveDoc(0), (1) and (2) each send one, and saveDoc(3) reaches this branch.
        if(index >= selectList.size()){
            // 更新任务采集数量及状态
            updateRwcj(rwid,"02",selectList.size()+"","2");
            selectList.clear();
            ToastUtil.showShortToast(this, "提交成功");
            dismissProgressDialog();
            isVis = false;
            bottomLin.setVisibility(View.GONE);
        } else {
            // 发送网络请求 数据保存到后台
            String url = ((MyApplication) getApplicationContext()).getProjectURL()
                    + "/app.action";
            url = SystemUtil.getUrl(mContext, url, "rwcjXxcjTsrqDocAction",
                    mContext.getString(R.string.saveDoc))
                    + "&formUnid=DECC6E0150176A790E4701D01C56576E";
            // Request envelope: the record's id as unid, empty flow and node ids, the form id, and
            // one RecordData flagged "Insert" whose field list is serialised to JSON with Gson.
            RequestData requestD = new RequestData();
            // 实体对象的UNID
            final TsrqBean bean = selectList.get(index);
            requestD.setUnid(bean.getXxcj_tsrq_id());
            requestD.setFlowUnid("");
            requestD.setNodeUnid("");
            // 表单id
            requestD.setFormUnid("DECC6E0150176A790E4701D01C56576E");
            RequestData.RecordData red = requestD.new RecordData();
            red.setBeanFlag("Insert");
            red.setPkValue("");
            List<Fields> flist = new ArrayList<Fields>();
            // Each entry pairs a server column name with the record's value; coded fields such as
            // sex, education, ethnicity, native place and person type also carry their display
            // text.
            Fields f = new Fields();
            // 特殊人群姓名
            f.setName("tsrq_xm");
            f.setValue(bean.getTsrq_xm());
            flist.add(f);
            // 性别
            f = new Fields();
            f.setName("tsrq_xb");
            f.setValue(bean.getTsrq_xb());
            f.setDisplayValue(bean.getTsrq_xbcn());
            flist.add(f);
            f = new Fields();
            f.setName("tsrq_zz");
            f.setValue(bean.getTsrq_zz());
            flist.add(f);
            // 身份证
            f = new Fields();
            f.setName("tsrq_sfz");
            f.setValue(bean.getTsrq_sfz());
            flist.add(f);
            // 学历
            f = new Fields();
            f.setName("tsrq_xl");
            f.setValue(bean.getTsrq_xl());
            f.setDisplayValue(bean.getTsrq_xlcn());
            flist.add(f);
            // 民族
            f = new Fields();
            f.setName("tsrq_mz");
            f.setValue(bean.getTsrq_mz());
            f.setDisplayValue(bean.getTsrq_mzcn());
            flist.add(f);
            // 籍贯
            f = new Fields();
            f.setName("tsrq_jg");
            f.setValue(bean.getTsrq_jg());
            f.setDisplayValue(bean.getTsrq_jgcn());
            flist.add(f);
            // 户籍地址
            f = new Fields();
            f.setName("tsrq_hjdz");
            f.setValue(bean.getTsrq_hjdz());
            flist.add(f);
            // 人员类型
            f = new Fields();
            f.setName("tsrq_rylx");
            f.setValue(bean.getTsrq_rylx());
            f.setDisplayValue(bean.getTsrq_rylxcn());
            flist.add(f);
            // 数据id
            f = new Fields();
            f.setName("xxcj_tsrq_id");
            f.setValue(bean.getXxcj_tsrq_id());
            flist.add(f);
            // 任务id
            f = new Fields();
            f.setName("tsrq_rwid");
            f.setValue(bean.getTsrq_rwid());
            flist.add(f);
            // 特殊人群任务状态
            f = new Fields();
            f.setName("tsrq_zt");
            f.setValue("02");
            flist.add(f);

            red.setFields(flist);
            requestD.setRecordData(red);
            try {
                // The JSON body is sent as a UTF-8 StringEntity rather than form parameters.
                RequestUtil.asyncRequest(mContext, url, new StringEntity(
                        new Gson().toJson(requestD), "utf-8"),
                        new TextHttpResponseHandler() {
                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            // A failed request does nothing here, so the chain stops at this
                            // record; onFinish still closes the dialog.
                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                                  String responseString, Throwable throwable) {

                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  String responseString) {
                                try {
                                    JSONObject jsonObject = new JSONObject(
                                            responseString);
                                    String success = jsonObject.get("success")
                                            .toString();
                                    // A rejected record shows a toast and ends the chain; it and
                                    // the later records stay in the database and in selectList.
                                    if (success.equals("true")) {
                                        // 提交成功，则删除数据
                                        finalDb.deleteById(TsrqBean.class, bean.getXxcj_tsrq_id());
                                        dataList.remove(bean);
                                        commonAdapter.notifyDataSetChanged();
                                        saveDoc(index + 1);
                                    } else {
                                        ToastUtil.showShortToast(mContext,"提交失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // onFinish runs after onSuccess or onFailure, so the dialog is closed
                            // whichever way this request ends.
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissProgressDialog();
                            }
                        });
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initData() {
        // The task id must be read before the first query, because rwidWhere uses it.
        rwid = getIntent().getStringExtra("rwid");
        //初始化数据库
        finalDb = FinalDb.create(this,
                "tsrq.db");

        // Initial list contents: every stored record for this task.
        List<TsrqBean> rkxxs = finalDb.findAllByWhere(TsrqBean.class,
                rwidWhere());
        dataList.addAll(rkxxs);
        commonAdapter = new CommonAdapter<TsrqBean>(this, dataList,
                R.layout.item_jsglxx_list_radio_update) {

            @Override
            public void convert(ViewHolder helper, final TsrqBean item) {
                // Each of the three text columns shows "暂无数据" when empty; for sex, "1" shows 男性
                // and any other non-empty value shows 女性.
                if (StringUtil.isEmpty(item.getTsrq_xm())) {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxm, "暂无数据");
                } else {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxm,
                            item.getTsrq_xm());
                }
                if (StringUtil.isEmpty(item.getTsrq_xb())) {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxb, "暂无数据");
                } else {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxb,TextUtils.equals(item.getTsrq_xb(),"1")
                            ?"男性":"女性");
                }
                if (StringUtil.isEmpty(item.getTsrq_sfz())) {
                    helper.setText(R.id.tv_item_jsglxx_list_sfhm, "暂无数据");
                } else {
                    helper.setText(R.id.tv_item_jsglxx_list_sfhm,
                            item.getTsrq_sfz());
                }
                // Checkboxes are shown only in selection mode.
                helper.getView(R.id.check).setVisibility(isVis?View.VISIBLE:View.GONE);
                ((CheckBox)helper.getView(R.id.check)).setOnCheckedChangeListener(null);

                // The check state is rebuilt from selectList each time, since list row views are
                // reused across items.
                if(selectList.contains(item)){
                    ((CheckBox)helper.getView(R.id.check)).setChecked(true);
                } else {
                    ((CheckBox)helper.getView(R.id.check)).setChecked(false);
                }
                ((CheckBox)helper.getView(R.id.check)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The contains checks keep selectList free of duplicates.
                        if(isChecked){
                            if(!selectList.contains(item)){
                                selectList.add(item);
                            }
                        } else {
                            if(selectList.contains(item)){
                                selectList.remove(item);
                            }
                        }
                    }
                });
                // Swiping is turned off for every row.
                SwipeLayout layout = helper.getView(R.id.swip);
                layout.setSwipeEnabled(false);
            }
        };
        pullToRefreshListView.setAdapter(commonAdapter);

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Opens the record in the form screen; when the form returns RESULT_OK,
                // onActivityResult reloads the list.
                Intent intent = new Intent(TsrqListActivity.this,
                        TsrqFormActivity.class);
                // 列表带有下拉刷新头，位置需减一
                intent.putExtra("tsrq", (Serializable)dataList.get(position-1));
                startActivityForResult(intent, REQUESTCODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same reload as pull-to-refresh: dataList is rebuilt from the database filtered by the
        // task id.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE:
                    dataList.clear();
                   // 从数据库中取数据
                   FinalDb finalDb = FinalDb.create(this, "tsrq.db");
                   List<TsrqBean> list = finalDb.findAllByWhere(TsrqBean.class, rwidWhere());
                   dataList.addAll(list);
                   commonAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected int getMainContentViewId() {
        // Layout that holds the pull-to-refresh list and the bottom menu looked up in
        // initComponents.
        return R.layout.fragment_new_list;
    }
}
