/*
 * Lists the house records kept in the local "fwxx.db" FinalDb database for the task id passed in
 * the intent, lets the user tick several of them, and then deletes them locally or uploads them
 * one at a time. dataList holds the rows the adapter shows and selectList holds the ticked rows.
 * The list is reloaded from the database after a pull-to-refresh, a local delete or an OK result
 * from the form screen. The popup menu sets the bottom button's text to submit or delete, and that
 * text later decides what the button does. Upload runs through saveDoc, which calls itself once
 * per selected record and reports the task status when every record has gone.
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
import com.pelnetro.wellapp.bean.CjfwBean;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.bean.HistoryBean;
import com.pelnetro.wellapp.bean.RequestData;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.manager.OnGetDataListener;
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

public class CjfwListActivity extends WisdomActivity {
    private PullToRefreshListView pullToRefreshListView;
    private CommonAdapter<CjfwBean> commonAdapter;
    /**
     * Opened in initData and used by the delete button and the upload callbacks; the refresh and
     * result handlers open their own handle on the same database name instead.
     */
    public FinalDb finalDb;
    private List<CjfwBean> dataList = new ArrayList<>();
    /**
     * Holds the same bean references that dataList holds, so the adapter and the remove calls can
     * find selected rows by contains and remove.
     */
    private List<CjfwBean> selectList = new ArrayList<>();
    private LinearLayout bottomLin;
    private TextView all;
    /**
     * Selection mode: when true, every row shows its checkbox and the bottom bar with the all and
     * action buttons is visible.
     */
    private boolean isVis = false;
    private TextView delete;
    private String rwid;
    /**
     * Request code for the form screen; onActivityResult reloads the list only for this code.
     */
    public static final int REQUESTCODE = 1000;

    @Override
    protected int getMainContentViewId() {
        return R.layout.fragment_new_list;
    }

    // 按任务id筛选的查询条件，单引号转义
    private String rwidWhere() {
        // For example, the id a'b becomes fwxx_rwid = 'a''b', so the quote stays inside the
        // literal.
        return "fwxx_rwid = '" + (rwid == null ? null : rwid.replace("'", "''")) + "'";
    }

    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "房屋提交");
        TopUtil.updateRight(this, R.id.top_right, R.drawable.add);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_permanentfamilyplanningmanagement_list);
        // Only a pull from the top is enabled, and it reloads this task's rows from the database.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                dataList.clear();
                FinalDb finalDb = FinalDb.create(CjfwListActivity.this, "fwxx.db");
                List<CjfwBean> fwxxObjects = finalDb.findAllByWhere(CjfwBean.class, rwidWhere());
                dataList.addAll(fwxxObjects);
                commonAdapter.notifyDataSetChanged();
                // The reload is synchronous, so finishing the refresh is delayed by 500 ms to let
                // the header animation complete.
                pullToRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 500);
            }
        });
        // The menu holds two entries, and onItemClick tells them apart by position: 0 is submit
        // and 1 is delete.
        ArrayList<HistoryBean> list = new ArrayList<>();
        HistoryBean buttonBean = new HistoryBean();
        buttonBean.setPicture("add_action_panel");
        buttonBean.setName("提交");
        list.add(buttonBean);
        HistoryBean buttonBean2 = new HistoryBean();
        buttonBean2.setPicture("edit_action_panel");
        buttonBean2.setName("删除");
        list.add(buttonBean2);
        bottomLin = (LinearLayout) findViewById(R.id.bottom_menu);
        delete = (TextView) findViewById(R.id.delete);
        init(list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // Choosing submit while the bar is already open in submit mode closes it; any
                    // other case opens it. For example, with isVis true and the text set to
                    // delete, choosing submit keeps the bar open and only switches the mode.
                    isVis = TextUtils.equals("提交", delete.getText()) && isVis ? false : true;
                    delete.setText("提交");
                } else if (position == 1) {
                    isVis = TextUtils.equals("删除", delete.getText()) && isVis ? false : true;
                    delete.setText("删除");
                }
                // The redraw is needed because convert reads isVis to show or hide each row's
                // checkbox.
                bottomLin.setVisibility(isVis ? View.VISIBLE : View.GONE);
                commonAdapter.notifyDataSetChanged();
                getAddPopWindow().dismiss();
                setResult(RESULT_OK);
            }
        }, new OnGetDataListener() {
            @Override
            public void run(String... returnData) {
            }
        });

        all = (TextView) findViewById(R.id.all);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting all copies every row now shown into selectList, and deselecting
                // empties it; the redraw then re-ticks the checkboxes from selectList.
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
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard means saveDoc is never started with an empty selection, so
                // selectList.get(0) always finds a record.
                if (selectList.isEmpty()) {
                    ToastUtil.showShortToast(CjfwListActivity.this, "请选择需要操作的数据");
                } else {
                    // The action is chosen by the button's current text, which the popup menu set.
                    if (TextUtils.equals("删除", delete.getText())) {
                        for (CjfwBean cjfwBean : selectList) {
                            // Rows are deleted by their xxcj_fwxx_id key, one call for each
                            // selected record.
                            finalDb.deleteById(CjfwBean.class, cjfwBean.getXxcj_fwxx_id());
                        }
                        selectList.clear();
                        dataList.clear();
                        // The list is rebuilt from the database, not edited in memory, so it shows
                        // exactly what is still stored for this task.
                        dataList.addAll(finalDb.findAllByWhere(CjfwBean.class, rwidWhere()));
                        commonAdapter.notifyDataSetChanged();
                        setResult(RESULT_OK);
                    } else if (TextUtils.equals("提交", delete.getText())) {
                        // Starts the upload chain at the first selected record; saveDoc continues
                        // from there by itself.
                        saveDoc(0);
                    }
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves selection mode without closing the screen; a second back finishes the
        // activity. For the back key, false is returned, and other keys go to the superclass.
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isVis) {
                isVis = false;
                commonAdapter.notifyDataSetChanged();
                bottomLin.setVisibility(View.GONE);
            } else {
                finish();
            }
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    // 更新任务采集状态
    private void updateRwcj(String rkxx_rwid, String rwzt, String size, String rwlx) {
        // Reports the task's collection state to the server: the task id, a status code, the
        // number of records and a type code go as request parameters. The reply is only parsed;
        // nothing in this screen changes because of it.
        String deleteUrl = SystemUtil.getNotIsPhoneUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action",
                "rwcjRwXxcjDataListAction", "updateRwcj");
        deleteUrl = deleteUrl + "&dataListUnid=fe88c3070299464194cef739999bf6c7";
        RequestParams params = new RequestParams();
        params.add("rwid", rkxx_rwid);
        params.add("rwzt", rwzt);
        params.add("rwsl", size);
        params.add("rwlx", rwlx);
        RequestUtil.asyncRequest(mActivity, deleteUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String recString = new String(responseBody, "UTF-8");
                    JSONObject result = new JSONObject(recString);
                    if (result.get("success").toString().equals("true")) {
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
     * Uploads selectList.get(index) and, on a success reply, calls itself with index + 1. Index 0
     * opens the progress dialog, and an index at or past the end finishes the chain. For example,
     * with three records ticked, the chain sends 0, 1 and 2, and then saveDoc(3) reports status
     * "02" with the count "3".
     */
    private void saveDoc(final int index) {
        if (index == 0) {
            showProgressDialog();
        } else if (index >= selectList.size()) {
            // The count is taken before selectList is cleared on the next line; swapping the two
            // lines would report 0.
            updateRwcj(rwid, "02", selectList.size() + "", "3");
            selectList.clear();
            ToastUtil.showShortToast(CjfwListActivity.this, "提交成功");
            dismissProgressDialog();
            isVis = false;
            bottomLin.setVisibility(View.GONE);
            return;
        }
        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        url = SystemUtil.getUrl(mContext, url, "rwcjXxcjFwxxDocAction", mContext.getString(R.string.saveDoc));
        url = url + "&formUnid=10628AD60623B502CAE557C0769AB03F";
        RequestData requestD = new RequestData();
        // Final so the response handler can delete this exact record once the server accepts it.
        final CjfwBean cjfwBean = selectList.get(index);
        requestD.setUnid(cjfwBean.getXxcj_fwxx_id());
        requestD.setFlowUnid("");
        requestD.setNodeUnid("");
        requestD.setFormUnid("10628AD60623B502CAE557C0769AB03F");
        RequestData.RecordData recordData = requestD.new RecordData();
        // Each record goes as a new insert with an empty key value, and its own id travels as an
        // ordinary field.
        recordData.setBeanFlag("Insert");
        recordData.setPkValue("");
        // One name/value pair for each bean property sent; the names are the field names of the
        // server-side form.
        List<Fields> flist = new ArrayList<Fields>();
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
        // Only this field carries a display value next to its stored value.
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

        Fields fields10 = new Fields();
        fields10.setName("fwxx_zt");
        // The upload sends the status "02" whatever the stored record holds, the same code later
        // reported for the task.
        fields10.setValue("02");
        flist.add(fields10);
        recordData.setFields(flist);
        requestD.setRecordData(recordData);
        try {
            // The body is the Gson JSON of requestD encoded as UTF-8; the StringEntity constructor
            // is what may throw the charset exception caught below.
            RequestUtil.asyncRequest(mContext, url, new StringEntity(new Gson().toJson(requestD), "utf-8"), new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // Runs for every request in the chain, so the dialog reappears for each record
                    // after onFinish closed it for the one before.
                    showProgressDialog("保存中...");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        JSONObject result = new JSONObject(responseString);
                        // Only a reply whose success is "true" deletes the local copy and moves
                        // on. A false reply shows a toast, and a reply that cannot be parsed is
                        // logged; in both cases the records after this one are not sent.
                        if (result.get("success").toString().equals("true")) {
                            finalDb.deleteById(CjfwBean.class, cjfwBean.getXxcj_fwxx_id());
                            // The record is removed from dataList only. It stays in selectList, so
                            // the indexes the chain uses keep pointing at the same records, and
                            // the final count covers every record sent.
                            dataList.remove(cjfwBean);
                            commonAdapter.notifyDataSetChanged();
                            saveDoc(index + 1);
                        } else {
                            ToastUtil.showShortToast(mContext, "提交失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initData() {
        // rwid must be set before rwidWhere is used, so it is read first.
        rwid = getIntent().getStringExtra("rwid");
        finalDb = FinalDb.create(this, "fwxx.db");
        dataList.addAll(finalDb.findAllByWhere(CjfwBean.class, rwidWhere()));
        // Rows bind the name, area and address fields of each bean, with a placeholder text when a
        // value is empty.
        commonAdapter = new CommonAdapter<CjfwBean>(this, dataList, R.layout.item_jsglxx_list_radio_update) {
            @Override
            public void convert(ViewHolder helper, final CjfwBean item) {
                if (StringUtil.isEmpty(item.getFwxx_fwmc())) {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxm, "暂无数据");
                } else {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxm, item.getFwxx_fwmc());
                }
                if (StringUtil.isEmpty(item.getFwxx_szdq())) {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxb, "暂无数据");
                } else {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxb, item.getFwxx_szdq());
                }
                if (StringUtil.isEmpty(item.getFwxx_fwdz())) {
                    helper.setText(R.id.tv_item_jsglxx_list_sfhm, "暂无数据");
                } else {
                    helper.setText(R.id.tv_item_jsglxx_list_sfhm, item.getFwxx_fwdz());
                }
                ((CheckBox) helper.getView(R.id.check)).setVisibility(isVis ? View.VISIBLE : View.GONE);
                ((CheckBox) helper.getView(R.id.check)).setOnCheckedChangeListener(null);
                // The listener was detached just above so that setting the checked state of a
                // recycled view does not fire the listener of the item that view showed before.
                if (selectList.contains(item)) {
                    ((CheckBox) helper.getView(R.id.check)).setChecked(true);
                } else {
                    ((CheckBox) helper.getView(R.id.check)).setChecked(false);
                }
                ((CheckBox) helper.getView(R.id.check)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Ticking adds the item only if it is not yet present, and unticking
                        // removes it, so selectList never holds the same reference twice.
                        if (isChecked) {
                            if (!selectList.contains(item)) {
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
        // The adapter is attached here rather than in initComponents because it is created only in
        // this method.
        pullToRefreshListView.setAdapter(commonAdapter);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CjfwListActivity.this, CjfwFormActivity.class);
                // 列表带下拉刷新头部，位置需减一
                intent.putExtra("cjfw", (Serializable) dataList.get(position - 1));
                // Opened with REQUESTCODE so that an OK result reloads the list with the edits
                // made on the form screen.
                startActivityForResult(intent, REQUESTCODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other code, or without RESULT_OK, leave the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE:
                    dataList.clear();
                    FinalDb finalDb = FinalDb.create(this, "fwxx.db");
                    List<CjfwBean> fwxxObjects = finalDb.findAllByWhere(CjfwBean.class, rwidWhere());
                    dataList.addAll(fwxxObjects);
                    commonAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
