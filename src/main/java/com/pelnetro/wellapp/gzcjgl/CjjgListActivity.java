/*
 * Shows the institution records stored locally for one task (rows of the "jgxx.db" FinalDb whose
 * jgxx_rwid equals the rwid intent extra) and lets the user delete or submit a chosen subset.
 * initComponents finds the views and wires pull-to-refresh, the popup menu, select-all and the
 * action button. initData then loads the rows and attaches the adapter to the list view found
 * earlier. The callbacks share dataList (the rows behind the adapter), selectList (the checked
 * rows) and isVis plus the action button's label, which together decide whether checkboxes show
 * and which action runs. Submission runs jgCheckExists, then saveDoc once per selected row in
 * order, then updateRwcj.
 */
package com.pelnetro.wellapp.gzcjgl;

import android.app.Activity;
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
import com.pelnetro.wellapp.bean.CjjgBean;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.bean.HistoryBean;
import com.pelnetro.wellapp.bean.RequestData;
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
 * 采集机构列表
 */

public class CjjgListActivity extends WisdomActivity {

    /**
     * Request code for opening CjjgFormActivity; onActivityResult reloads the list only for this
     * code together with RESULT_OK.
     */
    public static final int REQUESTCODE = 1000;

    /**
     * Bottom bar holding select-all and the action button; it is shown while isVis is true and
     * hidden when edit mode ends.
     */
    private LinearLayout bottomLin;

    private TextView all;
    /**
     * Action button whose text, set by the popup menu to "提交" or "删除", is what its click handler
     * compares to pick submit or delete.
     */
    private TextView delete;
    /**
     * Task id from the intent, used in every query filter and sent to the server in updateRwcj.
     */
    private String rwid;

    private PullToRefreshListView pullToRefreshListView;
    private CommonAdapter<CjjgBean> commonAdapter;
    /**
     * Rows shown by the adapter; reloaded from the database after refresh, delete and form edits,
     * and shrunk one row at a time during submission.
     */
    private List<CjjgBean> dataList = new ArrayList<>();
    /**
     * Checked rows, kept through contains/add/remove on CjjgBean objects; cleared after a delete
     * and after a full submission.
     */
    private List<CjjgBean> selectList = new ArrayList<>(); //选中列表
    /**
     * Edit mode flag; the adapter reads it to show or hide each row's checkbox, so
     * notifyDataSetChanged must follow any change.
     */
    private boolean isVis = false; //是否进入底部编辑
    public FinalDb finalDb;


    @Override
    protected int getMainContentViewId() {
        return R.layout.fragment_new_list;
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private String escapeSql(String value) {
        // Doubles each single quote so the value fits inside the quoted jgxx_rwid literal, e.g.
        // O'Brien becomes O''Brien. A null value stays null, which string concatenation then
        // writes as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    protected void initComponents() {
        // Sets the title and the right-hand add icon; the popup behind that icon is set up through
        // init below.
        TopUtil.updateTitle(this, R.id.top_title, "机构提交");
        TopUtil.updateRight(this, R.id.top_right, R.drawable.add);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_permanentfamilyplanningmanagement_list);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads from a new FinalDb handle on the same database file, so rows written
                // elsewhere appear after the pull.
                dataList.clear();
                List<CjjgBean> list = FinalDb.create(CjjgListActivity.this, "jgxx.db").findAllByWhere(CjjgBean.class, "jgxx_rwid = '" + escapeSql(rwid) + "'");
                dataList.addAll(list);
                commonAdapter.notifyDataSetChanged();
                // The refresh header is closed 500 ms after the reload instead of at once.
                pullToRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 500);
            }
        });

        /**************底部弹出菜单**************/
        ArrayList<HistoryBean> list = new ArrayList<>();

        // Popup entries in order: position 0 is submit, position 1 is delete; the click handler
        // below depends on this order.
        HistoryBean bean = new HistoryBean();
        bean.setPicture("add_action_panel");
        bean.setName("提交");
        list.add(bean);

        HistoryBean bean1 = new HistoryBean();
        bean1.setPicture("edit_action_panel");
        bean1.setName("删除");
        list.add(bean1);

        bottomLin = (LinearLayout) findViewById(R.id.bottom_menu);  //底部控件
        delete = (TextView) findViewById(R.id.delete);
        init(list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // Toggle rule: choosing the mode already shown while the bar is open closes
                    // it, any other case opens it. E.g. bar open in 删除, tapping 提交 keeps isVis
                    // true and switches the label; tapping 提交 again sets isVis false.
                    isVis = TextUtils.equals("提交", delete.getText()) && isVis ? false : true;
                    delete.setText("提交");
                } else if (position == 1) {
                    isVis = TextUtils.equals("删除", delete.getText()) && isVis ? false : true;
                    delete.setText("删除");
                }

                bottomLin.setVisibility(isVis ? View.VISIBLE : View.GONE);
                commonAdapter.notifyDataSetChanged(); //更新选择框显示
                getAddPopWindow().dismiss();

                setResult(Activity.RESULT_OK);

            }
        }, new OnGetDataListener() {
            @Override
            public void run(String... result) {

            }
        });

        /**
         * 全选
         */
        all = (TextView) findViewById(R.id.all);
        // Select-all flips its selected state; when on, selectList becomes every row of dataList,
        // when off it is emptied, and the adapter refresh re-checks or unchecks the boxes.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                all.setSelected(!all.isSelected());
                if (all.isSelected()) {
                    selectList.clear();
                    selectList.addAll(dataList);
                    commonAdapter.notifyDataSetChanged();
                } else {
                    selectList.clear();
                    commonAdapter.notifyDataSetChanged();
                }
            }
        });

        /**
         * 删除或提交
         */
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard for both actions, so nothing is sent or deleted with an empty selection.
                if (selectList.isEmpty()) {
                    ToastUtil.showShortToast(CjjgListActivity.this, "请选择需要操作的数据");
                    return;
                }

                // Delete removes each selected row by its primary key xxcj_jgxx_id, clears the
                // selection and reloads dataList from the database so the view matches the stored
                // rows; submit hands off to jgCheckExists.
                if (TextUtils.equals("删除", delete.getText())) {
                    for (CjjgBean cjjgBean : selectList) {
                        finalDb.deleteById(CjjgBean.class, cjjgBean.getXxcj_jgxx_id());
                    }
                    selectList.clear();

                    //数据库删除数据，更新到画面
                    dataList.clear();
                    List<CjjgBean> list = finalDb.findAllByWhere(CjjgBean.class, "jgxx_rwid = '" + escapeSql(rwid) + "'");
                    dataList.addAll(list);
                    commonAdapter.notifyDataSetChanged();

                } else if (TextUtils.equals("提交", delete.getText())) {
                    //提交被选中的数据到线上库
                    jgCheckExists();
                }

            }
        });

    }

    /**
     * 按下返回键时做的操作
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in edit mode only leaves edit mode, hiding the bar and the checkboxes; otherwise
        // the screen closes. Both paths return without calling super, so the default back handling
        // does not run.
        if (keyCode == event.KEYCODE_BACK) {
            if (isVis) {
                isVis = false;
                commonAdapter.notifyDataSetChanged();
                bottomLin.setVisibility(View.GONE);
            } else finish();
            return false;
        }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更新任务采集
     *
     * @param rkxx_rwid
     * @param rwzt
     * @param size
     * @param rwlx
     */
    private void updateRwcj(String rkxx_rwid, String rwzt, String size, String rwlx) {
        // Reports the submission to the server: rwid, status, quantity and type go as form params
        // to the updateRwcj service of rwcjRwXxcjDataListAction. The screen does not react to the
        // response or to a failure.
        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        String actionCode = "rwcjRwXxcjDataListAction";
        String serviceCode = "updateRwcj";
        url = SystemUtil.getNotIsPhoneUrl(mContext, url, actionCode, serviceCode);
        url += "&dataListUnid=fe88c3070299464194cef739999bf6c7";// 列表UNID
        RequestParams params = new RequestParams();// 参数
        params.add("rwid", rkxx_rwid);
        params.add("rwzt", rwzt);
        params.add("rwsl", size);
        params.add("rwlx", rwlx);
        RequestUtil.asyncRequest(mActivity, url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        try {
                            String recString = new String(bytes, "UTF-8");
                            JSONObject jo = new JSONObject(recString);
                            if (jo.get("success").toString().equals("true")) {

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes,
                                          Throwable throwable) {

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
     * 判断数据是否能够提交到库中
     */
    private void jgCheckExists() {
        // Pre-check before submission: joins the selected rows' names, credit codes and ids into
        // three comma-separated strings in selection order and asks the checkExists service
        // whether any may not be submitted again. E.g. rows A (code 1, id x) and B (code 2, id y)
        // give "A,B", "1,2" and "x,y".
        showProgressDialog("数据提交中...");
        //拼接接口参数
        String jgmc = "";
        String jgdm = "";
        String unids = "";
        for (int i = 0; i < selectList.size(); i++) {
            // The last element gets no trailing comma.
            if (i == selectList.size() -1) {
                jgmc = jgmc + selectList.get(i).getJgxx_jgmc();
                jgdm = jgdm + selectList.get(i).getJgxx_tyshxydm();
                unids = unids + selectList.get(i).getXxcj_jgxx_id();
            } else {
                jgmc = jgmc + selectList.get(i).getJgxx_jgmc() + ",";
                jgdm = jgdm + selectList.get(i).getJgxx_tyshxydm() + ",";
                unids = unids + selectList.get(i).getXxcj_jgxx_id() + ",";
            }

        }

        //访问接口，判断是否有数据只能提交一次
        String actionCode = "rwcjXxcjJgxxDocAction";
        String serviceCode = "checkExists";

        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        url = SystemUtil.getUrl(mContext, url, actionCode, serviceCode);
        url += "&formUnid=C2F5D0817819A262C4E689F2D4778A27";
        RequestParams params = new RequestParams();
        params.put("jgmc", jgmc);
        params.put("jgdm", jgdm);
        params.put("unid", unids);
        RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String recString = new String(responseBody, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
                    // Success with empty content means nothing conflicts, so the per-row saves
                    // start at index 0 with the progress dialog still open; non-empty content is
                    // the server's message about the blocked rows and is shown as a long tip.
                    if (jo.getBoolean("success")) {
                        //返回为空可以做任务提交
                        if (TextUtils.isEmpty(jo.getString("content"))) {
                            saveDoc(0);
                        } else {
                            //消息弹窗，告知用户哪些数据不能重复提交
                            AlertBaseHelper.showTipForLong(mContext, null, jo.getString("content"));
                            dismissProgressDialog();
                        }

                    } else {
                        ToastUtil.showShortToast(mContext, "提交失败");
                        dismissProgressDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(mContext, "提交失败");
                    dismissProgressDialog();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // A network or HTTP failure ends the attempt with a toast and closes the dialog;
                // no row is saved.
                ToastUtil.showShortToast(mContext, "请求失败，请联系管理员");
                dismissProgressDialog();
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
     * 遍历提交
     *
     * @param index
     */
    private void saveDoc(final int index) {
        // Recursive submit: each call sends the row at index, and its success callback removes
        // that row locally and calls saveDoc(index + 1). With three selected rows the calls go 0,
        // 1, 2, then 3 ends the chain. selectList is not shrunk during the chain, so its size at
        // the end equals the number of rows submitted.
        if (index >= selectList.size()) {
            // The count is read before selectList.clear below, so these two lines must stay in
            // this order.
            updateRwcj(rwid, "02", selectList.size() + "", "4");
            selectList.clear();
            ToastUtil.showShortToast(CjjgListActivity.this, "提交成功");
            dismissProgressDialog();
            isVis = false;
            bottomLin.setVisibility(View.GONE);
        } else {
            String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
            url = SystemUtil.getUrl(mContext, url, "rwcjXxcjJgxxDocAction", mContext.getString(R.string.saveDoc));
            url += "&formUnid=C2F5D0817819A262C4E689F2D4778A27";
            // The request body is one insert record for the row: a RequestData carrying the row id
            // as unid and a list of name/value fields, serialized with Gson.
            RequestData requestD = new RequestData();

            final CjjgBean cjjgBean = selectList.get(index);
            requestD.setUnid(cjjgBean.getXxcj_jgxx_id());
            requestD.setFlowUnid("");
            requestD.setNodeUnid("");
            requestD.setFormUnid("C2F5D0817819A262C4E689F2D4778A27");
            RequestData.RecordData red = requestD.new RecordData();
            red.setBeanFlag("Insert");
            red.setPkValue("");
            List<Fields> flist = new ArrayList<Fields>();

            Fields fields = new Fields();
            fields.setName("jgxx_jgmc");
            fields.setValue(cjjgBean.getJgxx_jgmc());
            flist.add(fields);

            Fields fields1 = new Fields();
            fields1.setName("jgxx_tyshxydm");
            fields1.setValue(cjjgBean.getJgxx_tyshxydm());
            flist.add(fields1);

            Fields fields2 = new Fields();
            fields2.setName("jgxx_jglx");
            fields2.setValue(cjjgBean.getJgxx_jglx());
            // The type field carries both the code and its display text.
            fields2.setDisplayValue(cjjgBean.getJgxx_jglxcn());
            flist.add(fields2);


            Fields fields3 = new Fields();
            fields3.setName("jgxx_jgdz");
            fields3.setValue(cjjgBean.getJgxx_jgdz());
            flist.add(fields3);

            Fields fields4 = new Fields();
            fields4.setName("jgxx_jgfzr");
            fields4.setValue(cjjgBean.getJgxx_jgfzr());
            flist.add(fields4);

            Fields fields5 = new Fields();
            fields5.setName("jgxx_jglxdh");
            fields5.setValue(cjjgBean.getJgxx_jglxdh());
            flist.add(fields5);

            Fields fields6 = new Fields();
            fields6.setName("jgxx_jgssry");
            fields6.setValue(cjjgBean.getJgxx_jgssry());
            flist.add(fields6);

            Fields fields7 = new Fields();
            fields7.setName("xxcj_jgxx_id");
            fields7.setValue(cjjgBean.getXxcj_jgxx_id());
            flist.add(fields7);

            Fields fields8 = new Fields();
            fields8.setName("jgxx_rwid");
            fields8.setValue(cjjgBean.getJgxx_rwid());
            flist.add(fields8);

            Fields fields9 = new Fields();
            // Status is sent as "02", the same value later passed as rwzt to updateRwcj.
            fields9.setName("jgxx_zt");
            fields9.setValue("02");
            flist.add(fields9);

            red.setFields(flist);
            requestD.setRecordData(red);
            try {
                StringEntity entity = new StringEntity(new Gson().toJson(requestD), "utf-8");
                // TextHttpResponseHandler delivers the body as a String; the dialog is shown as
                // saving when each row's request starts and closed in onFinish after it.
                RequestUtil.asyncRequest(mContext, url, entity, new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog("保存中...");
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String success = jsonObject.get("success").toString();
                            if (success.equals("true")) {
                                // Only after the server accepts the row is it deleted locally and
                                // removed from dataList. The next row is sent from inside this
                                // callback, so the saves run one at a time. A false success stops
                                // the chain with a toast, leaving later rows unsent and still
                                // selected.
                                finalDb.deleteById(CjjgBean.class, cjjgBean.getXxcj_jgxx_id());
                                dataList.remove(cjjgBean);
                                commonAdapter.notifyDataSetChanged();

                                saveDoc(index + 1);
                            } else {
                                ToastUtil.showShortToast(mContext, "提交失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgressDialog();
                    }
                });
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                // An UnsupportedCharsetException from building the entity is only logged, and the
                // chain stops at this row.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initData() {
        rwid = getIntent().getStringExtra("rwid");

        // finalDb is assigned here, so the delete handler and the saveDoc callbacks need initData
        // to have run first.
        finalDb = FinalDb.create(this, "jgxx.db");
        List<CjjgBean> list = finalDb.findAllByWhere(CjjgBean.class, "jgxx_rwid = '" + escapeSql(rwid) + "'");
        dataList.addAll(list);

        // Row binding shows name, type text and address, putting 暂无数据 in place of empty values,
        // plus a checkbox whose state mirrors selectList.
        commonAdapter = new CommonAdapter<CjjgBean>(this, dataList,
                R.layout.item_jsglxx_list_radio_update) {


            @Override
            public void convert(ViewHolder helper, final CjjgBean item) {
                if (StringUtil.isEmpty(item.getJgxx_jgmc())) {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxm, "暂无数据");
                } else {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxm, item.getJgxx_jgmc());
                }


                if (StringUtil.isEmpty(item.getJgxx_jglxcn())) {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxb, "暂无数据");
                } else {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxb, item.getJgxx_jglxcn());
                }

                if (StringUtil.isEmpty(item.getJgxx_jgdz())) {
                    helper.setText(R.id.tv_item_jsglxx_list_sfhm, "暂无数据");
                } else {
                    helper.setText(R.id.tv_item_jsglxx_list_sfhm, item.getJgxx_jgdz());
                }

                ((CheckBox) helper.getView(R.id.check)).setVisibility(isVis ? View.VISIBLE : View.GONE);
                ((CheckBox) helper.getView(R.id.check)).setOnCheckedChangeListener(null);

                // The listener was cleared just above so that setting the checked state on a
                // recycled view cannot fire the previous item's listener and change selectList; a
                // new listener bound to this item is attached afterwards.
                if (selectList.contains(item)) {
                    ((CheckBox) helper.getView(R.id.check)).setChecked(true);
                } else {
                    ((CheckBox) helper.getView(R.id.check)).setChecked(false);
                }

                ((CheckBox) helper.getView(R.id.check)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The contains checks keep selectList free of duplicates when a box is
                        // checked again.
                        if (isChecked) {
                            if (selectList.contains(item)) {
                            } else {
                                selectList.add(item);
                            }
                        } else {
                            if (selectList.contains(item)) {
                                selectList.remove(item);
                            }
                        }
                    }
                });

                ((SwipeLayout) helper.getView(R.id.swip)).setSwipeEnabled(false);

            }


        };

        pullToRefreshListView.setAdapter(commonAdapter);
        // Item positions count the pull-to-refresh header row, so position 1 maps to dataList
        // index 0; the chosen row goes to the form screen as a Serializable extra.
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CjjgListActivity.this, CjjgFormActivity.class);
                intent.putExtra("cjjg", (Serializable) dataList.get(position - 1));
                startActivityForResult(intent, REQUESTCODE);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the list untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUESTCODE:   //编辑状态
                // Re-reads the task's rows from the database so edits made in the form show up.
                dataList.clear();
                List<CjjgBean> list = FinalDb.create(this, "jgxx.db").findAllByWhere(CjjgBean.class, "jgxx_rwid = '" + escapeSql(rwid) + "'");
                dataList.addAll(list);
                commonAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


}
