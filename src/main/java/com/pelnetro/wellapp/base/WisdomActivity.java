/*
 * Base screen for a family of activities that share a title bar, a search box with saved search
 * history, a popup menu and loading dialogs. onCreate paints the window white, wires the return
 * button and tints the status bar, and onResume registers the screen with MyActivityManager. A
 * subclass calls one of the two init overloads after its layout is in place, which binds the
 * search widgets and the top-right popup. The search button's label doubles as state: "搜索" while
 * text is present and "取消" when empty, and it decides whether a click saves history. History rows
 * live in the FinalDb of MyApplication and are reloaded on each non-empty text change.
 */
package com.pelnetro.wellapp.base;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.bean.HistoryBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.main.UiHandler;
import com.pelnetro.wellapp.manager.MyActivityManager;
import com.pelnetro.wellapp.manager.OnGetDataListener;
import com.pelnetro.wellapp.manager.OnMyClickListener;
import com.pelnetro.wellapp.update.service.DownloadService;
import com.pelnetro.wellapp.utils.StatusBarUtils;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.pelnetro.wellapp.view.AddPopWindow;
import com.pelnetro.wellapp.view.GridNoScrollView;
import com.pelnetro.wellapp.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 描述：自定义系列应用Activity
 */
public abstract class WisdomActivity extends BaseActivity {
    // 返回按钮
    protected View mReturn;
    /**
     * Assigned only by init, so setVisiable works only after one of the init overloads has run.
     */
    protected View topRight;
    /**
     * 清除文本框输入内容
     */
    private ImageView clearImg;
    private ImageView deleteImg;
    private Button cancleBtn;
    /**
     * 搜索框
     */
    private EditText editText;
    private LinearLayout historyLin;
    private GridNoScrollView historyGrid;
    /**
     * History rows from the last non-empty text change; null until the user first types something,
     * and shared by the grid adapter, the grid click handler and the delete button.
     */
    private List<HistoryBean> btnList;
    /**
     * Entries for the top-right popup; each init call appends to it and nothing here clears it, so
     * calling init twice shows duplicate entries.
     */
    List<HistoryBean> dataList = new ArrayList<>();
    private CommonAdapter<HistoryBean> btnAdapter;
    /**
     * Used only by the return button; inside init the parameter of the same name (an
     * OnGetDataListener) shadows it.
     */
    private OnMyClickListener onMyClickListener;
    /**
     * Created lazily by getHandler and drained in onDestroy.
     */
    private Handler handler;
    private AddPopWindow addPopWindow;
    /**
     * Always null in this class.
     */
    public DownloadService.DownloadBinder getBinder() {
        return null;
    }

    public void setOnMyClickListener(OnMyClickListener onMyClickListener) {
        this.onMyClickListener = onMyClickListener;
    }

    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.white);
        setReturnBtnEnable();
        StatusBarUtils.setWindowStatusBarColor(mContext,R.color.green_43bf3b);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the manager points at whichever screen is in front.
        MyActivityManager.getInstance().setCurrentActivity(this);
    }
    /**
     * Wires the search bar and shows the caller's own popup entries; the layout must contain
     * btn_cancel, filter_edit, history_lin and grid_view, while clear and deleteImg are optional.
     */
    public void init(List<HistoryBean> dataList1 , AdapterView.OnItemClickListener listener , final  OnGetDataListener onMyClickListener ) {
        mReturn=  findViewById(R.id.btn_return);
        topRight = findViewById(R.id.top_right);
        clearImg = (ImageView) findViewById(R.id.clear);
        deleteImg = (ImageView) findViewById(R.id.deleteImg);

        cancleBtn = (Button) findViewById(R.id.btn_cancel);
        editText = (EditText) findViewById(R.id.filter_edit);
        historyLin = (LinearLayout) findViewById(R.id.history_lin);
        historyGrid = (GridNoScrollView) findViewById(R.id.grid_view);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs first and gets the label as the mode, so it sees "取消" or "搜索"
                // before any history is written.
                onMyClickListener.run(cancleBtn.getText().toString(),editText.getText().toString());
                // With text "abc" the label is "搜索", so after the listener runs the text is looked
                // up and saved if new; with an empty box the label is "取消" and nothing is saved.
                if(!cancleBtn.getText().toString().equals("取消")) {
                    // Single quotes are doubled for the SQL literal, so "a'b" becomes name='a''b';
                    // a non-empty result means the term is already stored and is not saved twice.
                    List<HistoryBean>  dbList = ((MyApplication) getApplicationContext()).getFinalDb().findAllByWhere(HistoryBean.class, "name='" + editText.getText().toString().trim().replace("'", "''") + "'");
                    if (dbList == null || dbList.size() == 0) {
                        HistoryBean buttonBean = new HistoryBean();
                        buttonBean.setName(editText.getText().toString().trim());
                        // A random UUID with its four dashes removed gives a 32-character hex id.
                        buttonBean.setId(UUID.randomUUID().toString().replaceAll("-", ""));

                        ((MyApplication)getApplicationContext()).getFinalDb().save(buttonBean);
                    }
                }
                historyLin.setVisibility(View.GONE);
            }
        });
        // The caller's list is copied into dataList, so later changes to dataList1 do not reach
        // the popup.
        dataList.addAll(dataList1);
        addPopWindow = new AddPopWindow(this, dataList, listener);

        TopUtil.setOnclickListener(WisdomActivity.this, R.id.top_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPopWindow.showPopupWindow(findViewById(R.id.top_right));
            }
        });


        if (clearImg != null) {
            clearImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText("");
                }
            });
        }
        if (deleteImg != null) {
            deleteImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((MyApplication) getApplicationContext()).getFinalDb().deleteAll(HistoryBean.class);
                    // Clearing in place keeps the list the adapter already holds, so
                    // notifyDataSetChanged shows an empty grid.
                    btnList.clear();
                    btnAdapter.notifyDataSetChanged();
                }
            });
        }
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (!StringUtil.isEmpty(editable.toString().trim())) {
                        historyLin.setVisibility(View.VISIBLE);

                        // Each non-empty change reloads every history row and builds a new
                        // adapter, so the grid always mirrors the database.
                        btnList = ((MyApplication) getApplicationContext()).getFinalDb().findAll(HistoryBean.class);
                        if (btnList != null) {
                            btnAdapter = new CommonAdapter<HistoryBean>(mActivity, btnList, R.layout.gridview_item_popuwindow_text_item) {
                                @Override
                                public void convert(ViewHolder helper, HistoryBean item) {
                                    helper.setText(R.id.name, item.getName());
                                }
                            };
                            historyGrid.setAdapter(btnAdapter);
                            historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // setText fires this watcher again synchronously, which sets
                                    // the label to "搜索" and reshows the grid before the next lines
                                    // run.
                                    editText.setText(btnList.get(i).getName());

                                    onMyClickListener.run(cancleBtn.getText().toString(),editText.getText().toString());
                                    // Hidden after the listener call because the setText above had
                                    // made it visible again.
                                    historyLin.setVisibility(View.GONE);
                                }
                            });
                        }
                        cancleBtn.setText("搜索");
                    } else {
                        cancleBtn.setText("取消");
                        historyLin.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    /**
     * Same search wiring as the other overload, but the popup gets three fixed entries instead of
     * caller-supplied ones.
     */
    public void init(AdapterView.OnItemClickListener listener , final  OnGetDataListener onMyClickListener ) {
        mReturn=  findViewById(R.id.btn_return);
        topRight = findViewById(R.id.top_right);
        clearImg = (ImageView) findViewById(R.id.clear);
        deleteImg = (ImageView) findViewById(R.id.deleteImg);

        cancleBtn = (Button) findViewById(R.id.btn_cancel);
        editText = (EditText) findViewById(R.id.filter_edit);
        historyLin = (LinearLayout) findViewById(R.id.history_lin);
        historyGrid = (GridNoScrollView) findViewById(R.id.grid_view);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMyClickListener.run(cancleBtn.getText().toString(),editText.getText().toString());
                if(!cancleBtn.getText().toString().equals("取消")) {
                    List<HistoryBean>  dbList = ((MyApplication) getApplicationContext()).getFinalDb().findAllByWhere(HistoryBean.class, "name='" + editText.getText().toString().trim().replace("'", "''") + "'");
                    if (dbList == null || dbList.size() == 0) {
                        HistoryBean buttonBean = new HistoryBean();
                        buttonBean.setName(editText.getText().toString().trim());
                        buttonBean.setId(UUID.randomUUID().toString().replaceAll("-", ""));

                        ((MyApplication) getApplicationContext()).getFinalDb().save(buttonBean);
                    }
                }
                historyLin.setVisibility(View.GONE);
            }
        });

            // Each entry pairs a drawable name with a label; AddPopWindow receives them in this
            // order: search, add column, delete.
            HistoryBean buttonBean3 = new HistoryBean();
            buttonBean3.setPicture("icon_search_action_panel");
            buttonBean3.setName("搜索");
            dataList.add(buttonBean3);
            HistoryBean buttonBean = new HistoryBean();
            buttonBean.setPicture("add_action_panel");
            buttonBean.setName("增加栏目");
            dataList.add(buttonBean);
            HistoryBean buttonBean1 = new HistoryBean();
            buttonBean1.setPicture("edit_action_panel");
            buttonBean1.setName("删除");
            dataList.add(buttonBean1);


        addPopWindow = new AddPopWindow(mActivity, dataList, listener);

        TopUtil.setOnclickListener(mActivity, R.id.top_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPopWindow.showPopupWindow(findViewById(R.id.top_right));
            }
        });


        if (clearImg != null) {
            clearImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText("");
                }
            });
        }
        if (deleteImg != null) {
            deleteImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((MyApplication) getApplicationContext()).getFinalDb().deleteAll(HistoryBean.class);
                    btnList.clear();
                    btnAdapter.notifyDataSetChanged();
                }
            });
        }
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (!StringUtil.isEmpty(editable.toString().trim())) {
                        historyLin.setVisibility(View.VISIBLE);

                        btnList = ((MyApplication) getApplicationContext()).getFinalDb().findAll(HistoryBean.class);
                        if (btnList != null) {
                            btnAdapter = new CommonAdapter<HistoryBean>(mActivity, btnList, R.layout.gridview_item_popuwindow_text_item) {
                                @Override
                                public void convert(ViewHolder helper, HistoryBean item) {
                                    helper.setText(R.id.name, item.getName());
                                }
                            };
                            historyGrid.setAdapter(btnAdapter);
                            historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    editText.setText(btnList.get(i).getName());

                                    onMyClickListener.run(cancleBtn.getText().toString(),editText.getText().toString());
                                    historyLin.setVisibility(View.GONE);
                                }
                            });
                        }
                        cancleBtn.setText("搜索");
                    } else {
                        cancleBtn.setText("取消");
                        historyLin.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    public AddPopWindow getAddPopWindow() {
        return addPopWindow;
    }
    //获取标题栏控件
    public void setReturnBtnEnable2(String title) {
        // Sets tv_title and makes btn_back close the screen with finish, skipping onBackPressed;
        // either view may be absent.
        TextView ti = (TextView) findViewById(R.id.tv_title);
        ImageButton ib = (ImageButton)findViewById(R.id.btn_back);
        if(ti!=null) ti.setText(title);
        if(ib!=null)ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /** 加载提示框 */
    public void showProgressDialog() {
        // An empty message makes the one-argument overload fall back to the common_loading string.
        showProgressDialog("");
    }
    public Handler getHandler(){
        // The UiHandler is built on first request and reused, so onDestroy only has something to
        // clear if this was called.
        if(handler==null){
            handler = new UiHandler(this);
        }
        return handler;
    }
    public void showProgressDialog(String msg) {
        LoadingDialog mProgress = LoadingDialog.getDialog(this);
        // Null or empty input shows the common_loading text.
        mProgress.setMessage(StringUtil.isEmpty(msg)?getString(R.string.common_loading):msg);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.setCancelable(true);
        mProgress.show();
    }
    public void showProgressDialog(int layoutId) {
        LoadingDialog mProgress = LoadingDialog.getDialog(this,layoutId);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.setCancelable(true);
        mProgress.show();
    }
    public void showProgressDialog(boolean cancle,String msg) {
        LoadingDialog mProgress = LoadingDialog.getDialog(this);
        mProgress.setMessage(StringUtil.isEmpty(msg)?getString(R.string.common_loading):msg);
        // One flag governs both outside touches and the back key.
        mProgress.setCanceledOnTouchOutside(cancle);
        mProgress.setCancelable(cancle);
        mProgress.show();
    }
    public void showProgressDialog(String msg,boolean temp) {
        LoadingDialog mProgress = LoadingDialog.getDialog(mActivity);
        // Unlike the other overloads, an empty message stays empty rather than using
        // common_loading.
        mProgress.setMessage(StringUtil.isEmpty(msg)?"":msg);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.show();
        // Cancelability is applied after show, on the dialog just obtained.
        mProgress.setCancelable(temp);
    }
    public void setVisiable(boolean isVisiable) {
        // topRight must already be set by init.
        if(isVisiable){
            topRight.setVisibility(View.VISIBLE);
        }else{
            topRight.setVisibility(View.GONE);
        }

    }

    public void dismissProgressDialog() {
        // Dismisses through mActivity, while most show overloads pass this.
        LoadingDialog.dismissDialog(mActivity);
    }

    @Override
    protected void onDestroy() {
        if(handler!=null){
            // A null token removes every pending callback and message, so nothing posted through
            // getHandler runs after the screen is gone.
            handler.removeCallbacksAndMessages(null);
        }
        // Dismissed before super.onDestroy so the dialog does not outlive its window.
        dismissProgressDialog();
        super.onDestroy();
    }

    /** 设置headertitle的返回按钮 */
    private void setReturnBtnEnable() {
            mReturn=  findViewById(R.id.btn_return);
            if (mReturn != null) {
                mReturn.setVisibility(View.VISIBLE);
                mReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A listener set through setOnMyClickListener replaces the default back
                        // behavior and gets an empty string.
                        if (onMyClickListener != null) {
                            onMyClickListener.run("");
                        }
                        else {
                            onBackPressed();
                        }
                    }
                });
                // A TextView return button has its text cleared.
                if (mReturn instanceof TextView) {
                    ((TextView) mReturn).setText("");
                }
            }
    }
}
