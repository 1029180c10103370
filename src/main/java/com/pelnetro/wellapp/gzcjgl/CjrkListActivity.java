/*
 * Lists the person records (CjrkBean rows in the rkxx.db FinalDb store) saved on the device for
 * one task id from the intent. The user picks rows and either deletes them locally or uploads them
 * to the server. A popup menu switches a shared selection mode: isVis shows the row checkboxes and
 * the bottom bar, and the bottom button's label (提交 or 删除) decides what that button does. An
 * upload runs as a chain: one duplicate check for all selected rows, then one save request per row
 * in order, each deleting its local copy on success, then a task status update. Tapping a row
 * opens CjrkFormActivity, and a RESULT_OK return reloads the list from the database.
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
import com.pelnetro.wellapp.bean.CjrkBean;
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

public class CjrkListActivity extends WisdomActivity {
    private PullToRefreshListView pullToRefreshListView;
    private CommonAdapter<CjrkBean> commonAdapter;
    /**
     * Rows shown by the adapter. The list is rebuilt from the database on pull-down, after a local
     * delete and after the form returns, and it loses one item each time a row upload succeeds.
     */
    private List<CjrkBean> dataList = new ArrayList<>();
    /**
     * Checked rows, in the order they were checked. saveDoc uses this order as its upload order
     * and indexes into this list, so the list must not change while an upload chain runs.
     */
    private List<CjrkBean> selectList = new ArrayList<>();
    public FinalDb finalDb;
    /**
     * True while selection mode is on. The adapter then shows each row's checkbox, and the back
     * key leaves the mode instead of closing the screen.
     */
    private boolean isVis = false;
    private LinearLayout bottomLin;
    /**
     * Bottom-bar button whose text is also the current mode. The menu sets it to 提交 or 删除, and its
     * click handler branches on that exact text.
     */
    private TextView delete;
    private TextView all;
    /**
     * Task id read from the intent extra rwid. Every local query and the final status update are
     * limited to it.
     */
    private String rwid;

    // 按任务id筛选的查询条件，单引号转义
    private String rwidWhere() {
        // String.valueOf turns a null id into the text null, so a missing extra queries for
        // rkxx_rwid = 'null' instead of throwing. Example: an id of a'b gives rkxx_rwid = 'a''b'.
        return "rkxx_rwid = '" + String.valueOf(rwid).replace("'", "''") + "'";
    }

    /**
     * Request code for opening CjrkFormActivity; onActivityResult reloads the list only for this
     * code.
     */
    public static final int REQUESTCODE = 1000;

    @Override
    protected int getMainContentViewId() {
        return R.layout.fragment_new_list;
    }

    @Override
    protected void initComponents() {

        TopUtil.updateTitle(this, R.id.top_title, "人口提交");
        TopUtil.updateRight(this, R.id.top_right, R.drawable.add);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_permanentfamilyplanningmanagement_list);
        // Only pull-down refresh at the top of the list; there is no load-more at the bottom.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                dataList.clear();
                // quotes are doubled so the task id cannot break out of the SQL literal
                List<CjrkBean> all = FinalDb.create(CjrkListActivity.this, "rkxx.db").findAllByWhere(CjrkBean.class, rwidWhere());
                dataList.addAll(all);
                commonAdapter.notifyDataSetChanged();
                // The database query above runs synchronously. The refresh header is then closed
                // by a Runnable posted 500 ms later, not directly inside this callback.
                pullToRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 500);
            }
        });
        // Entries for the popup menu that init builds. Their order matters, because the click
        // handler below maps position 0 to 提交 and position 1 to 删除.
        ArrayList<HistoryBean> list = new ArrayList<HistoryBean>();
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
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                if (position == 0) {
                    // Picking the mode already shown while the bar is visible hides the bar; every
                    // other case shows it. Example: the bar is visible in 删除 mode and the user
                    // picks 提交, so the test is false, isVis becomes true and the bar stays up with
                    // the new label.
                    isVis = TextUtils.equals("提交", delete.getText()) && isVis ? false : true;
                    delete.setText("提交");
                }else if (position==1){
                    isVis = TextUtils.equals("删除", delete.getText()) && isVis ? false : true;
                    delete.setText("删除");
                }
                // The bar follows isVis, and the redraw makes every row's checkbox follow it as
                // well.
                bottomLin.setVisibility(isVis ? View.VISIBLE : View.GONE);
                commonAdapter.notifyDataSetChanged();
                getAddPopWindow().dismiss();
                // Any use of a menu entry sets RESULT_OK as this screen's result for the activity
                // that started it.
                setResult(RESULT_OK);
            }
        }, new OnGetDataListener() {
            @Override
            public void run(String... str) {
            }
        });

        all = (TextView) findViewById(R.id.all);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state is the toggle itself. Selecting copies every loaded
                // row into selectList, deselecting empties it, and the redraw checks or clears the
                // boxes from selectList.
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
                // This guard keeps both actions from running on an empty selection, so saveDoc is
                // never entered with zero rows.
                if (selectList.isEmpty()) {
                    ToastUtil.showShortToast(CjrkListActivity.this, "请选择需要操作的数据");
                } else {
                    if (TextUtils.equals("删除", delete.getText())) {
                        for (CjrkBean rbean : selectList) {
                            // Rows are deleted by their xxcj_rkxx_id. Afterwards the selection is
                            // cleared and dataList is reloaded from the database rather than
                            // edited item by item.
                            finalDb.deleteById(CjrkBean.class, rbean.getXxcj_rkxx_id());
                        }
                        selectList.clear();
                        dataList.clear();
                        dataList.addAll(finalDb.findAllByWhere(CjrkBean.class, rwidWhere()));
                        commonAdapter.notifyDataSetChanged();
                    } else if (TextUtils.equals("提交", delete.getText())) {
                        // An upload begins with a server check covering all selected rows; rows
                        // are sent only if that check passes.
                        rkCheckExists();
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, super is never called, so the default handling is skipped. In
        // selection mode the key only hides the checkboxes and the bar, leaving selectList and the
        // select-all state as they are. Outside selection mode it finishes the activity.
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isVis) {
                isVis = false;
                commonAdapter.notifyDataSetChanged();
                bottomLin.setVisibility(View.GONE);
            } else {
                finish();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    /**
     * 更新任务信息
     *
     * @param rkxx_rwid
     * @param rwzt
     */
    private void updateRwcj(String rkxx_rwid, String rwzt, String size, String rwlx) {
        // Posts the task id, new status, row count and type as form parameters to the updateRwcj
        // action. saveDoc calls this after its last row and goes on without waiting for the reply.
        String url1 = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        String url = SystemUtil.getNotIsPhoneUrl(mContext, url1, "rwcjRwXxcjDataListAction", "updateRwcj");
        url = url + "&dataListUnid=fe88c3070299464194cef739999bf6c7";

        RequestParams params = new RequestParams();
        params.add("rwid", rkxx_rwid);
        params.add("rwzt", rwzt);
        params.add("rwsl", size);
        params.add("rwlx", rwlx);

        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String recString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(recString);

                    if (jsonObject.get("success").toString().equals("true")) {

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

    private void rkCheckExists() {
        // Every exit from this request closes this dialog, except the hand-over to saveDoc; there
        // each row request's onFinish closes it instead.
        showProgressDialog("数据提交中...");
        String name = "";
        String id = "";
        String unid = "";
        // Builds three comma-separated strings in selectList order, so item k of each string
        // belongs to the same row. Example: rows (A, 1, u1) and (B, 2, u2) give xm=A,B, sfz=1,2
        // and unid=u1,u2; there is no trailing comma because the last row skips it.
        for (int i = 0; i < selectList.size(); i++) {
            if (i == selectList.size() - 1) {
                name += selectList.get(i).getRkxx_xm();
                id += selectList.get(i).getRkxx_sfz();
                unid += selectList.get(i).getXxcj_rkxx_id();
            } else {
                name += selectList.get(i).getRkxx_xm() + ",";
                id += selectList.get(i).getRkxx_sfz() + ",";
                unid += selectList.get(i).getXxcj_rkxx_id() + ",";
            }
        }
        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        url = SystemUtil.getUrl(mContext, url, "rwcjXxcjRkxxDocAction", "checkExists");
        url = url + "&formUnid=78BDD5327171306F034D7DC466A2260D";

        RequestParams params = new RequestParams();
        params.put("xm", name);
        params.put("sfz", id);
        params.put("unid", unid);

        RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                ToastUtil.showShortToast(mContext, "请求失败，请联系管理员");
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String recString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(recString);
                    // A true success flag with an empty content field starts the upload chain at
                    // index 0. A non-empty content is shown as a long tip and nothing is uploaded.
                    if (jsonObject.getBoolean("success")) {
                        if (TextUtils.isEmpty(jsonObject.getString("content"))) {
                            saveDoc(0);
                        } else {
                            AlertBaseHelper.showTipForLong(mContext, null, jsonObject.getString("content"));
                            dismissProgressDialog();
                        }
                    } else {
                        // A false success flag ends the submission before any row is sent.
                        ToastUtil.showShortToast(mContext, "提交失败");
                        dismissProgressDialog();
                    }
                } catch (Exception e) {
                    // A missing key or an unparsable body also lands here and is handled like a
                    // rejected submission.
                    e.printStackTrace();
                    ToastUtil.showShortToast(mContext, "提交失败");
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
     * Uploads row id of selectList, and a success reply recurses with id + 1, so rows go out one
     * at a time in selection order. Example with two rows: saveDoc(0) sends row 0, its success
     * calls saveDoc(1), and that success calls saveDoc(2), which takes the end branch.
     */
    private void saveDoc(final int id) {
        // End of the chain. selectList.size() is read before the clear, so the reported count
        // equals the number of rows sent, and the task is posted with status 02 and type 1.
        if (id >= selectList.size()) {
            updateRwcj(rwid, "02", selectList.size() + "", "1");
            selectList.clear();
            ToastUtil.showShortToast(this, "提交成功");
            dismissProgressDialog();
            isVis = false;
            bottomLin.setVisibility(View.GONE);
        } else {
            String url1 = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
            String url = SystemUtil.getUrl(mContext, url1, "rwcjXxcjRkxxDocAction", mContext.getString(R.string.saveDoc));
            url = url + "&formUnid=78BDD5327171306F034D7DC466A2260D";

            RequestData requestD = new RequestData();
            final CjrkBean cjrkBean = selectList.get(id);
            // The record's own id serves both as the request unid and, below, as the xxcj_rkxx_id
            // field. Together with beanFlag Insert and an empty pkValue, this marks the row as a
            // new record.
            requestD.setUnid(cjrkBean.getXxcj_rkxx_id());
            requestD.setFlowUnid("");
            requestD.setNodeUnid("");
            requestD.setFormUnid("78BDD5327171306F034D7DC466A2260D");
            RequestData.RecordData red = requestD.new RecordData();
            red.setBeanFlag("Insert");
            red.setPkValue("");

            List<Fields> flist = new ArrayList<Fields>();
            //set  name
            Fields fields = new Fields();
            fields.setName("rkxx_xm");
            fields.setValue(cjrkBean.getRkxx_xm());
            flist.add(fields);

            //设置性别
            Fields rkxx_xb = new Fields();
            rkxx_xb.setName("rkxx_xb");
            rkxx_xb.setValue(cjrkBean.getRkxx_xb());
            // Coded fields send the code as value and the readable text, from the matching getter
            // ending in cn, as displayValue. Plain text fields such as name, address and ID number
            // send only a value.
            rkxx_xb.setDisplayValue(cjrkBean.getRkxx_xbcn());
            flist.add(rkxx_xb);

            //设置住址
            Fields rkxx_zz = new Fields();
            rkxx_zz.setName("rkxx_zz");
            rkxx_zz.setValue(cjrkBean.getRkxx_zz());
            flist.add(rkxx_zz);



            //设置身份证
            Fields rkxx_sfz = new Fields();
            rkxx_sfz.setName("rkxx_sfz");
            rkxx_sfz.setValue(cjrkBean.getRkxx_sfz());
            flist.add(rkxx_sfz);

            //设置联系方式
            Fields rkxx_lxfs = new Fields();
            rkxx_lxfs.setName("rkxx_lxfs");
            rkxx_lxfs.setValue(cjrkBean.getRkxx_lxfs());
            flist.add(rkxx_lxfs);

            //设置文化程度
            Fields rkxx_xl = new Fields();
            rkxx_xl.setName("rkxx_xl");
            rkxx_xl.setValue(cjrkBean.getRkxx_xl());
            rkxx_xl.setDisplayValue(cjrkBean.getRkxx_xlcn());
            flist.add(rkxx_xl);

            //设置民族
            Fields rkxx_mz = new Fields();
            rkxx_mz.setName("rkxx_mz");
            rkxx_mz.setValue(cjrkBean.getRkxx_mz());
            rkxx_mz.setDisplayValue(cjrkBean.getRkxx_mzcn());
            flist.add(rkxx_mz);

            //设置籍贯
            Fields rkxx_jg = new Fields();
            rkxx_jg.setName("rkxx_jg");
            rkxx_jg.setValue(cjrkBean.getRkxx_jg());
            rkxx_jg.setDisplayValue(cjrkBean.getRkxx_jgcn());
            flist.add(rkxx_jg);

            //设置户籍地址
            Fields rkxx_hjdz = new Fields();
            rkxx_hjdz.setName("rkxx_hjdz");
            rkxx_hjdz.setValue(cjrkBean.getRkxx_hjdz());
            flist.add(rkxx_hjdz);

            //设置是否流动人口
            Fields rkxx_sfldrk = new Fields();
            rkxx_sfldrk.setName("rkxx_sfldrk");
            rkxx_sfldrk.setValue(cjrkBean.getRkxx_sfldrk());
            rkxx_sfldrk.setDisplayValue(cjrkBean.getRkxx_sfldrkcn());
            flist.add(rkxx_sfldrk);

            //设置流入原因
            Fields rkxx_lryy = new Fields();
            rkxx_lryy.setName("rkxx_lryy");
            rkxx_lryy.setValue(cjrkBean.getRkxx_lryy());
            rkxx_lryy.setDisplayValue(cjrkBean.getRkxx_lryycn());
            flist.add(rkxx_lryy);

            //主键
            Fields rkxx_id = new Fields();
            rkxx_id.setName("xxcj_rkxx_id");
            rkxx_id.setValue(cjrkBean.getXxcj_rkxx_id());
            flist.add(rkxx_id);

            //任务id
            Fields rkxx_rwid = new Fields();
            rkxx_rwid.setName("rkxx_rwid");
            rkxx_rwid.setValue(cjrkBean.getRkxx_rwid());
            flist.add(rkxx_rwid);

            Fields rkxx_zt = new Fields();
            rkxx_zt.setName("rkxx_zt");
            // Status is always sent as 02 whatever the local row holds, the same code the end
            // branch posts for the task.
            rkxx_zt.setValue("02");
            flist.add(rkxx_zt);
            red.setFields(flist);
            requestD.setRecordData(red);


            try {
                // The whole RequestData is serialized with Gson and sent as a UTF-8 JSON body, not
                // as form parameters as in the other two requests.
                RequestUtil.asyncRequest(mContext, url,
                        new StringEntity(new Gson().toJson(requestD), "utf-8"), new TextHttpResponseHandler() {

                            @Override
                            public void onStart() {
                                super.onStart();
                                // Each row's request opens the dialog on start and closes it in
                                // onFinish, so it is shown for every row in turn.
                                showProgressDialog("保存中...");
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                                  String responseString, Throwable throwable) {

                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissProgressDialog();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  String responseString) {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    if (jsonObject.get("success").toString().equals("true")) {
                                        // On a success reply the row is removed from the local
                                        // database and from dataList before the next row is sent.
                                        // On a false reply or a failed request no recursion
                                        // happens, so the chain stops: rows already sent stay
                                        // deleted locally and the rest stay in selectList.
                                        finalDb.deleteById(CjrkBean.class, cjrkBean.getXxcj_rkxx_id());
                                        dataList.remove(cjrkBean);
                                        commonAdapter.notifyDataSetChanged();
                                        saveDoc(id + 1);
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

    }

    @Override
    protected void initData() {
        // Must be set before any query, since rwidWhere reads this field.
        rwid = getIntent().getStringExtra("rwid");
        // This instance is reused by local delete and by saveDoc. Pull-down and onActivityResult
        // each open their own instance on the same rkxx.db file.
        finalDb = FinalDb.create(this, "rkxx.db");
        // quotes are doubled so the task id cannot break out of the SQL literal
        dataList.addAll(finalDb.findAllByWhere(CjrkBean.class, rwidWhere()));

        commonAdapter = new CommonAdapter<CjrkBean>(this, dataList,
                R.layout.item_jsglxx_list_radio_update) {
            @Override
            public void convert(final ViewHolder helper,
                                final CjrkBean item) {
                // An empty name or ID number shows the placeholder text instead of a blank cell.
                if (StringUtil.isEmpty(item.getRkxx_xm())) {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxm, "暂无数据");
                } else {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxm,
                            item.getRkxx_xm());
                }
                helper.setText(R.id.tv_item_jsglxx_list_rkxb,
                        item.getRkxx_sfz());
                if (StringUtil.isEmpty(item.getRkxx_sfz())) {
                    helper.setText(R.id.tv_item_jsglxx_list_sfhm, "暂无数据");
                } else {
                    helper.setText(R.id.tv_item_jsglxx_list_sfhm,
                            item.getRkxx_sfz());
                }
                ((CheckBox) helper.getView(R.id.check)).setVisibility(isVis ? View.VISIBLE : View.GONE);
                ((CheckBox) helper.getView(R.id.check)).setOnCheckedChangeListener(null);
                if (selectList.contains(item)) {
                    ((CheckBox) helper.getView(R.id.check)).setChecked(true);
                } else {
                    ((CheckBox) helper.getView(R.id.check)).setChecked(false);
                }
                ((CheckBox) helper.getView(R.id.check)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The contains checks keep selectList free of duplicates when a box is
                        // checked or unchecked again.
                        if (isChecked) {
                            if (!selectList.contains(item))
                                selectList.add(item);
                        } else {
                            if (selectList.contains(item))
                                selectList.remove(item);
                        }
                    }
                });
                ((SwipeLayout) helper.getView(R.id.swip)).setSwipeEnabled(false);
            }
        };

        pullToRefreshListView.setAdapter(commonAdapter);

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CjrkListActivity.this, CjrkFormActivity.class);
                // position - 1 adjusts for the header row of the pull-to-refresh list, which takes
                // position 0, so the index matches dataList.
                intent.putExtra("cjrk", (Serializable) dataList.get(position-1));
                startActivityForResult(intent, REQUESTCODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the form reloads the list, rebuilt from rkxx.db for the
        // same task id.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE:
                    dataList.clear();
                    List<CjrkBean> all = FinalDb.create(this, "rkxx.db").findAllByWhere(CjrkBean.class, rwidWhere());
                    dataList.addAll(all);
                    commonAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
}
