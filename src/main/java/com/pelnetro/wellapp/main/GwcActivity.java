/*
 * Shows the user's shopping cart as a paged, pull-to-refresh list. Each row can be checked,
 * deleted or have its quantity edited, and the checked rows are priced in points and compared with
 * the user's balance to decide whether the submit button is active. On start, initComponents calls
 * getWdjf, which loads the balance; it then calls getMrdz, which loads a default address id, and
 * that in turn calls getData2 to load the first page, each step running after the previous one
 * succeeds or fails. Tapping the container saves edited quantities one item at a time through
 * saveNum. Submitting passes the checked rows as JSON to DhspActivity, and an OK result from it
 * reloads page 0.
 */
package com.pelnetro.wellapp.main;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.CcipResult;
import com.pelnetro.wellapp.bean.GwcBean;
import com.pelnetro.wellapp.bean.LpxxBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.ImageUtil;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GwcActivity extends WisdomActivity {
    private ImageView empty;
    private ListView listView;
    /**
     * Backing list shared by the adapter, getData2, delete, saveNum and showTotal. Each item holds
     * its checked state, an edited quantity (custom_select_num) and the last saved quantity
     * (gwc_dhc).
     */
    private List<GwcBean> strList = new ArrayList<GwcBean>();
    private PullToRefreshListView pullListView;
    /**
     * Zero-based page index sent as pageIndex. Pull-down resets it to 0, pull-up increments it
     * before the request, and a failed request steps it back.
     */
    private int page = 0;
    private CommonAdapter<GwcBean> adapter;
    private TextView num;
    private LinearLayout searchingLin;
    private TextView refresh;
    private TextView tjdj;
    /**
     * Point balance set by getWdjf, or 0 if that request or its parsing fails. showTotal compares
     * the selected total against it.
     */
    private int wdjf;
    /**
     * Address id read from the getMrdz response and sent as dzid by tjdd. It stays null if that
     * lookup fails.
     */
    private String dzUnid;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_gwc;
    }

    @Override
    protected void initData() {

    }

    /**
     * Appended to the getData2 URL as the dataListUnid query parameter.
     */
    private String dataListUnid = "8671a0152fa24ca5a55a37ed027fd495";

    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "购物车");
        this.refresh = (TextView) findViewById(R.id.please_refresh);
        this.pullListView = (PullToRefreshListView)findViewById(R.id.list_view);
        this.searchingLin = (LinearLayout)findViewById(R.id.seaching_lin);
        ImageView searching = (ImageView)findViewById(R.id.searching);
        this.num = (TextView) findViewById(R.id.num);
        this.tjdj = (TextView) findViewById(R.id.tjdj);
        this.tjdj.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button text doubles as state: showTotal sets "提交订单" only when the total fits
                // within wdjf, so while it reads "积分不足" a click does nothing.
                if(TextUtils.equals(tjdj.getText(), "提交订单")){
                    //提交订单
                        List<LpxxBean> list = new ArrayList<LpxxBean>();
                        // Only checked rows are copied, and the quantity passed on is the edited
                        // custom_select_num, not the saved gwc_dhc.
                        for (GwcBean item : strList){
                            if(item.isSelect_state()){
                                LpxxBean lpxxBean = new LpxxBean();
                                lpxxBean.setJf_lpxx_id(item.getJf_lpxx_id());
                                lpxxBean.setLpxx_lpmc(item.getLpxx_lpmc());
                                lpxxBean.setLpxx_xhjf(item.getLpxx_xhjf());
                                lpxxBean.setLpxx_lptp(item.getLpxx_lptp());
                                lpxxBean.setCustom_select_num(item.getCustom_select_num());
                                list.add(lpxxBean);
                            }
                        }
                        if(list.size()==0){
                            ToastUtil.showShortToast(mContext, "请选择礼品");
                        }else{
                            Intent intent = new Intent(mContext, DhspActivity.class);
                            intent.putExtra("data",new Gson().toJson(list));
                            // Request code 1000 is the one onActivityResult checks before
                            // reloading the list.
                            startActivityForResult(intent, 1000);
                        }
                }
            }
        });
        ImageUtil.display(this, searching, R.drawable.list_load);

        empty = (ImageView) findViewById(R.id.empty);
        // BOTH enables pull-down (reload from page 0) and pull-up (load the next page).
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullListView.getRefreshableView();
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 更新下拉刷新最后一次更新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Resetting to 0 makes getData2's onSuccess clear strList before adding the new
                // rows, so the list is replaced rather than appended.
                page = 0;
                getData2();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; getData2's onFailure decrements it again so a
                // failed load does not skip a page.
                page = page + 1;
                getData2();
            }
        });

        adapter = new CommonAdapter<GwcBean>(this, strList, R.layout.item_gwc) {
            // Position of the quantity field the user last touched, or -1 if none. It is kept on
            // the adapter so that, when notifyDataSetChanged rebinds recycled rows, only that
            // row's field takes focus again.
            public int mTouchItemPosition = -1;
            @Override
            public void convert(final ViewHolder helper, final GwcBean item) {
                helper.setText(R.id.name, item.getLpxx_lpmc());
                // The row's points text starts as gwc_xhfs. The quantity watcher later replaces it
                // with quantity times unit points.
                helper.setText(R.id.num, item.getGwc_xhfs());
                final CheckBox checkBox = helper.getView(R.id.check);
                // Clearing the listener before setChecked stops a recycled view's old listener
                // from writing this row's state into the previously bound item and recalculating
                // the total.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(item.isSelect_state());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.setSelect_state(isChecked);
                        showTotal();
                    }
                });
                final TextView delete = helper.getView(R.id.delete);
                delete.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        delete(item);
                    }
                });
                if(!TextUtils.isEmpty(item.getLpxx_lptp())){
                    ImageUtil.display(GwcActivity.this, (ImageView) helper.getView(R.id.iv),MyApplication.getInstance().getProjectURL() + "//downImgAct.action?formUnid=255D6B81F0A871FFED81BF7DFFEC898E&picId="+item.getLpxx_lptp());
                }

                final EditText value = helper.getView(R.id.value);
                // The touch listener reads this position tag to record which row is being edited.
                value.setTag(helper.getPosition());
                value.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mTouchItemPosition = (Integer) v.getTag();
                        return false;
                    }
                });
                // Restores focus and puts the cursor at the end only for the touched row; every
                // other bound field drops focus so recycled views do not keep it.
                if (mTouchItemPosition == helper.getPosition()) {
                    value.requestFocus();
                    value.setSelection(value.getText().length());
                } else {
                    value.clearFocus();
                }
                // The previous item's watcher is stored on the view under the R.id.value tag.
                // Removing it before setText keeps that watcher from firing and storing this
                // item's quantity into the old item.
                Object oldWatcher = value.getTag(R.id.value);
                if (oldWatcher instanceof TextWatcher) {
                    value.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                // Set while no watcher is attached, so filling the field during binding does not
                // trigger a save of the quantity or a total update.
                value.setText(item.getCustom_select_num());
                helper.getView(R.id.jia).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String string_num = value.getText().toString().trim();
                        // For example "4" becomes "5". Empty or non-numeric text becomes "1".
                        // Either setText fires the watcher, which stores the value and updates the
                        // total.
                        if(StringUtil.isNumer(string_num)){
                            Integer num = Integer.valueOf(string_num);
                            value.setText(""+(num+1));
                        }else{
                            value.setText("1");
                        }
                    }
                });
                helper.getView(R.id.jian).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String string_num = value.getText().toString().trim();
                        if(StringUtil.isNumer(string_num)){
                            Integer num = Integer.valueOf(string_num);
                            // Decrements stop at 0. Non-numeric text is replaced with "99".
                            if(num>0){
                                value.setText(""+(num-1));
                            }

                        }else{
                            value.setText("99");
                        }
                    }
                });
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Text that fails to parse leaves mark at 0, so an empty field is still
                        // stored as the quantity; showTotal then skips that row because the text
                        // is not numeric.
                        String result = value.getText().toString();
                        int mark = 0;
                        try {
                            mark = Integer.parseInt(result);
                        } catch (NumberFormatException e) {
                        }
                        // A negative entry is not stored. Replacing it with "0" re-enters this
                        // watcher, which then stores "0" through the branch below.
                        if (mark < 0) {
                            value.setText("0");
                        }
                        if(mark>=0){
                            item.setCustom_select_num(result);
                            try{
                                // For example, quantity "3" with unit points "50" shows 150. Any
                                // parse failure, such as an empty quantity, shows 0 instead.
                                helper.setText(R.id.num,""+Integer.valueOf(item.getCustom_select_num()).intValue()*Integer.valueOf(item.getLpxx_xhjf()).intValue());
                            }catch (Exception e){
                                helper.setText(R.id.num,"0");
                            }
                            showTotal();
                        }
                    }
                };
                value.addTextChangedListener(watcher);
                value.setTag(R.id.value, watcher);
            }
        };
        // Tapping the container starts saving edited quantities from the first item.
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNum(0);
            }
        });
        listView.setAdapter(adapter);
        // Starts the load chain: balance, then address, then the first page.
        getWdjf();
    }

    private void delete(final GwcBean bean) {
        // Deletes a single cart entry on the server using its jf_gwc_id.
        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        url = SystemUtil.getUrl(this, url, "jfglJfGwcDocAction", "clearGwcByid") + "&formUnid=255D6B81F0A871FFED81BF7DFFEC898E";
        RequestParams params = new RequestParams();
        params.put("unids", bean.getJf_gwc_id());
        RequestUtil.asyncRequest(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                String recString = "";
                try {
                    recString = new String(response, "UTF-8");
                    Gson gson = new Gson();
                    CcipResult ccipResult = gson.fromJson(recString, CcipResult.class);
                    // Only a response whose success field is the string "true" removes the item
                    // locally. Any other reply shows a failure tip and leaves the list unchanged.
                    if (ccipResult != null && ccipResult.getSuccess()!= null && ccipResult.getSuccess().equals("true")) {
                        AlertBaseHelper.showTip(mContext, null, "删除成功");
                        strList.remove(bean);
                        adapter.notifyDataSetChanged();
                    } else {
                        AlertBaseHelper.showTip(mContext, null, "删除失败");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // Runs after both the success and failure branches, so the empty-state image
                // always matches the list after a delete reply.
                if (strList == null || strList.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("正在删除中...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog opened in onStart whether or not the delete succeeded.
                dismissProgressDialog();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);

            }
        });
    }

    private void getMrdz() {
        // Fetches the default delivery address and keeps only its dzid field from the content
        // object.
        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        url = SystemUtil.getNotIsPhoneUrl(mContext, url, "jc_yhglJcShdzDocAction", "getMrdz") + "&formUnid=86D9D70253869586226DD652FD698D32";
        RequestParams params = new RequestParams();
        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                String recString = "";
                JSONObject jsonObj = null;
                try {
                    recString = new String(response, "UTF-8");
                    JSONObject jsonObject = new JSONObject(recString);
                    jsonObj = jsonObject.getJSONObject("content");
                    dzUnid = jsonObj.getString("dzid");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // getData2 runs whatever the outcome here, so the cart still loads when no address
                // can be read.
                getData2();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                getData2();
            }

            @Override
            public void onStart() {
                super.onStart();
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

    private void tjdd() {
        // Submits the checked rows as an order using parallel comma-separated lists of gift ids
        // and quantities.
        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        url = SystemUtil.getNotIsPhoneUrl(mContext, url, "jfglJfLpddDocAction", "submitOrder") + "&formUnid=0D4BD71C1771E68977AEE0D2B9522213";
        RequestParams params = new RequestParams();
        String lpids = "";
        String gmsls = "";
        for(GwcBean item:strList){
            if(item.isSelect_state()){
                // Rows are skipped unless both the quantity and unit points are numeric and the
                // quantity is above 0.
                if(StringUtil.isNumer(item.getCustom_select_num()) && StringUtil.isNumer(item.getLpxx_xhjf())&&Integer.valueOf(item.getCustom_select_num()).intValue()>0){
                    // Each value is added with a leading comma. For example, ids a and b become
                    // ",a,b", and replaceFirst below strips the first comma to give "a,b".
                    lpids = lpids +","+item.getJf_lpxx_id();
                    gmsls = gmsls +","+item.getCustom_select_num();
                }
            }
        }
        // A length of 1 means only the leading comma was added. In that case, as with an empty
        // string, no request is sent.
        if(TextUtils.isEmpty(lpids) || TextUtils.isEmpty(gmsls)||lpids.length()==1||gmsls.length()==1){
            return;
        }
        params.put("lpids", lpids.replaceFirst(",",""));
        params.put("gmsls", gmsls.replaceFirst(",",""));
        params.put("dzid", dzUnid);
        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                String recString = "";
                try {
                    recString = new String(response, "UTF-8");
                    JSONObject jsonObject = new JSONObject(recString);
                    if(TextUtils.equals(jsonObject.getString("success"), "true")){
                        AlertBaseHelper.showTip(mContext,null,"提交成功");
                        // RESULT_OK tells the caller the order went through before this screen
                        // closes.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }else{
                        AlertBaseHelper.showTip(mContext,null,"提交失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("提交中,请稍后");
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
     * 获取积分
     */
    public void getWdjf() {
        // Loads the point balance, which the response gives as a numeric string in content.
        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        url = SystemUtil.getNotIsPhoneUrl(mContext, url, "jc_yhglJcYhxxDocAction", "getJf") + "&formUnid=96784992C780A19FA39112264293CA63";
        RequestParams params = new RequestParams();
        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                String recString = "";
                try {
                    recString = new String(response, "UTF-8");
                    JSONObject jsonObject = new JSONObject(recString);
                    // A missing or non-numeric content value lands in the catch block and sets the
                    // balance to 0.
                    wdjf = Integer.valueOf(jsonObject.getString("content")).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                    wdjf = 0;
                }
                // Chains to the address lookup. The dialog opened in onStart is closed at the end
                // of the chain by getData2's onFinish.
                getMrdz();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                wdjf = 0;
                dismissProgressDialog();
                // The chain continues on failure too, with a balance of 0.
                getMrdz();
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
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
     * 列表2
     */
    public void getData2() {
        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        // Requests one page of cart rows. page is sent as pageIndex, along with fixed pageSize and
        // rows values.
        url = SystemUtil.getNotIsPhoneUrl(mContext, url, "jfglJfGwcDataListAction", "getData") + "&dataListUnid=" + dataListUnid;
        RequestParams params = new RequestParams();
        params.add("timestamp", "");
        params.add("categorycon", "");
        params.add("sortField", "");
        params.add("sortOrder", "");
        params.add("pageSize", "10");
        params.add("pageIndex", page + "");
        params.add("rows", "20");
        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                String recString = "";
                try {
                    recString = new String(response, "UTF-8");
                    JSONObject jsonObject = new JSONObject(recString);
                    // The data array is parsed before the list is cleared, so a response without a
                    // valid array leaves the current rows in place.
                    JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                    if (page == 0) {
                        strList.clear();
                    }

                    for (int j = 0; j < ja.length(); j++) {
                        GwcBean gwcBean = new Gson().fromJson(ja.get(j).toString(), GwcBean.class);
                        // Seeding the edited quantity with the saved one means saveNum treats a
                        // row as unchanged until the user edits it.
                        gwcBean.setCustom_select_num(gwcBean.getGwc_dhc());
                        strList.add(gwcBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Undoes the increment from pull-up; page 0 is left as is.
                if (page > 0) {
                    page--;
                }
                ToastUtil.showShortToast(mContext, "加载失败，请稍后重试");
            }

            @Override
            public void onStart() {
                super.onStart();
                empty.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                // The full loading indicator is shown only for a first-page load. Pull-up relies
                // on the list's own footer.
                if(page == 0){
                    searchingLin.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs on both success and failure, so the pull indicator always stops and the
                // adapter is refreshed.
                pullListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                int temp = 0;
                try{
                    // Sums gwc_xhfs across all rows, checked or not. If any value is non-numeric,
                    // the whole count shows 0.
                    for (GwcBean item:strList){
                        temp = temp+Integer.valueOf(item.getGwc_xhfs()).intValue();
                    }
                    num.setText(""+temp);
                }catch (Exception e){
                    num.setText("0");
                }

                dismissProgressDialog();
                // The empty image is shown whenever the list ends up with no rows after a load.
                if (strList == null || strList.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }
                searchingLin.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }
    /**
     * Walks strList from index, saving one changed quantity per request and moving to the next
     * item only after the reply. An index out of range ends the walk.
     */
    private void saveNum(final int index){
        if(index>=0 && index < strList.size()){
            final GwcBean bean = strList.get(index);
            // Unchanged rows are skipped straight away without a request. For example, with three
            // rows where only row 1 was edited: row 0 is skipped, row 1 is sent, and after its
            // reply row 2 is skipped and the walk ends at index 3.
            if (TextUtils.equals(bean.getCustom_select_num(), bean.getGwc_dhc())) {
                saveNum(index+1);
            } else { // 当选择的数量与原数量不同，保存
                String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
                url = SystemUtil.getUrl(mContext, url, "jfglJfGwcDocAction", "updateGwcSl") + "&formUnid=255D6B81F0A871FFED81BF7DFFEC898E";
                RequestParams params = new RequestParams();
                params.put("unid", bean.getJf_gwc_id());
                params.put("sl", bean.getCustom_select_num());
                RequestUtil.asyncRequest(mContext, url, params, new TextHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String arg2) {
                        try {
                            JSONObject jsonObject = new JSONObject(arg2);
                            if(jsonObject.get("success").toString().equals("true")){
                                // After a confirmed save the saved quantity is updated to match,
                                // so a later walk skips this row.
                                bean.setGwc_dhc(bean.getCustom_select_num());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Continuation happens only from onSuccess, including when the reply is
                        // not valid JSON. A failed request ends the walk at that item.
                        saveNum(index+1);
                    }

                });

            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1000 is the code used when DhspActivity is started from the submit button.
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    // Reloads from the first page so the list reflects the server after an order.
                    page = 0;
                    getData2();
                }
                break;
        }
    }

    /**
     * 合计所选礼品的积分，积分不足时不能提交订单
     */
    private void showTotal() {
        // Rows count only when checked and when both the quantity and unit points are numeric. For
        // example, 2×50 plus 1×30 gives 130.
        int temp = 0;
        for (GwcBean itemn : strList){
            if(itemn.isSelect_state() && StringUtil.isNumer(itemn.getLpxx_xhjf())
                    &&StringUtil.isNumer(itemn.getCustom_select_num())){
                temp = temp+Integer.valueOf(itemn.getCustom_select_num()).intValue()*Integer.valueOf(itemn.getLpxx_xhjf()).intValue();
            }
        }
        num.setText(""+temp);
        // A total equal to the balance is allowed. With a balance of 120 and a total of 130, the
        // button switches to "积分不足" and its click handler does nothing.
        if(wdjf<temp){
            tjdj.setText("积分不足");
            tjdj.setBackgroundResource(R.drawable.shape_jfbz);
        }else{
            tjdj.setText("提交订单");
            tjdj.setBackgroundResource(R.drawable.btn_bg_kscj);
        }
    }
}
