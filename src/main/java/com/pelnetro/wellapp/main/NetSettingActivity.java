/*
 * Lets the user edit, test and save the server IP and port the app connects to. setViews, called
 * from initComponents, fills the two fields from shared preferences, falling back to the
 * application defaults. When the app set's id is "qz", it also adds a spinner of fixed presets
 * that fill and lock the fields. The test button checks the fields and runs an HTTP GET on a
 * background thread, and the result comes back through mHandler as MSG_UPDATE_STATE messages that
 * set the status text. The save button writes the field text under the same "ip" and "port" keys
 * that are read at startup.
 */
package com.pelnetro.wellapp.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.AppSet4;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.ApacheHttpClient;
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;
import com.pelnetro.wellapp.utils.ToastUtil;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * 网络设置界面
 */
public class NetSettingActivity extends WisdomActivity {
    /**
     * Application context assigned in initComponents before setViews runs. Preference reads, saves
     * and showToast all go through it, so it must be set before any of them.
     */
    private Context mContext;
    private EditText mEditIp;
    private EditText mEditPort;
    private TextView mTextState;
    private static String ProjectUrl;
    private static String PROJECT_NAME = "qzgrids";

    /**
     * STATE_CHECKING and STATE_SUCCESS travel in arg1 of a MSG_UPDATE_STATE message. Any other
     * arg1, such as the -1 that ping sends on failure, is shown as a failed connection.
     */
    private static final int STATE_CHECKING = 0;
    private static final int STATE_SUCCESS = 1;
    /**
     * What-codes switched on by mHandler.
     */
    private static final int MSG_UPDATE_STATE = 11;
    private static final int MSG_UPDATE_PRAM = 12;
    private static final int MSG_SAVE_SUCCESS = 13;

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Binds the views, loads the saved address into the fields and attaches the shared click
     * listener to both buttons and the background layout. For the "qz" app set it also sets up the
     * preset spinner.
     */
    private void setViews() {

        mEditIp = (EditText) this.findViewById(R.id.edit_ip);
        mEditPort = (EditText) this.findViewById(R.id.edit_port);
        mTextState = (TextView) this.findViewById(R.id.text_net_state);
        final Spinner spinner = (Spinner) this.findViewById(R.id.sp);
        Button btnTest = (Button) this.findViewById(R.id.button_net_test);
        Button btnSave = (Button) this.findViewById(R.id.button_net_save);
        LinearLayout mBackGround = (LinearLayout) this.findViewById(R.id.linearlaout_background);

        // Stored values win, and the application defaults are passed as the fallback for a missing
        // key. The String cast matches the save button, which stores the field text as strings.
        String ip = (String) SharedPreferencesUtils.get(mContext, "ip", ((MyApplication) getApplicationContext()).getDefaultIp());
        String port = (String) SharedPreferencesUtils.get(mContext, "port", ((MyApplication) getApplicationContext()).getDefaultPort());
        // If either value still comes back null, both fields get the application defaults instead
        // of a mix of stored and default values.
        if (ip == null || port == null) {
            mEditIp.setText(((MyApplication) getApplicationContext()).getDefaultIp());
            mEditPort.setText(((MyApplication) getApplicationContext()).getDefaultPort());
        } else {
            mEditIp.setText(ip);
            mEditPort.setText(port);
        }
        btnTest.setOnClickListener(btnClickListener);
        btnSave.setOnClickListener(btnClickListener);
        mBackGround.setOnClickListener(btnClickListener);
        //qz 版本提供专网预设选项
        AppSet4 app = ((MyApplication) getApplicationContext()).getAppSet();
        // The spinner only gets an adapter and a listener for the "qz" app set. In every other
        // case it is left empty and the fields are not touched here.
        if (app != null && app.getId().equals("qz")) {
            String[] str = {"移动专网", "电信专网", "联通专网", "手动输入", "其他"};
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.simple_spinner_item_black, str);//展现样式
            adapter.setDropDownViewResource(R.layout.simple_spinner_item_black);//下拉条样式
            spinner.setAdapter(adapter);
            if (mEditIp.getText().toString().equals("10.8.8.8") && mEditPort.getText().toString().equals("80")) {
                spinner.setSelection(0);
            } else if (mEditIp.getText().toString().equals("10.11.0.2") && mEditPort.getText().toString().equals("80")) {
                spinner.setSelection(1);
            } else if (mEditIp.getText().toString().equals("203.0.113.1") && mEditPort.getText().toString().equals("80")) {
                spinner.setSelection(2);
            } else if (mEditIp.getText().toString().equals(((MyApplication) getApplicationContext()).getDefaultIp()) && mEditPort.getText().toString().equals(((MyApplication) getApplicationContext()).getDefaultPort())) {
                spinner.setSelection(4);
            } else {
                spinner.setSelection(3);
            }
            // Indexes 0–2 and 4 overwrite both fields and disable them so the preset can't be
            // edited. Index 3 only re-enables the fields and keeps whatever text they already
            // hold.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        mEditIp.setText("10.8.8.8");
                        mEditPort.setText("80");
                        mEditIp.setEnabled(false);
                        mEditPort.setEnabled(false);
                    } else if (position == 1) {
                        mEditIp.setText("10.11.0.2");
                        mEditPort.setText("80");
                        mEditIp.setEnabled(false);
                        mEditPort.setEnabled(false);
                    } else if (position == 2) {
                        mEditIp.setText("203.0.113.1");
                        mEditPort.setText("80");
                        mEditIp.setEnabled(false);
                        mEditPort.setEnabled(false);
                    } else if (position == 3) {
                        mEditIp.setEnabled(true);
                        mEditPort.setEnabled(true);
                    } else if (position == 4) {
                        mEditIp.setText(((MyApplication) getApplicationContext()).getDefaultIp());
                        mEditPort.setText(((MyApplication) getApplicationContext()).getDefaultPort());
                        mEditIp.setEnabled(false);
                        mEditPort.setEnabled(false);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

    }

    /**
     * Reads and trims both fields and stops with a toast if either is empty, checking the IP
     * first. Only a non-empty pair reaches ping.
     */
    private void connectTest() {
        String ipStr = mEditIp.getText().toString();
        String portStr = mEditPort.getText().toString();

        ipStr = ipStr.trim();
        portStr = portStr.trim();

        if (ipStr == null || ipStr.isEmpty()) {
            this.showToast(R.string.net_tips_ip_empty);
            return;
        }
        if (portStr == null || portStr.isEmpty()) {
            this.showToast(R.string.net_tips_port_empty);
            return;
        }
        ping(ipStr, portStr);//仅仅入口只传入ip和端口
    }


    /**
     * Posts STATE_CHECKING at once so the status text changes before any network work. The GET
     * then runs on a new thread, because Android does not allow network I/O on the UI thread.
     */
    private void ping(final String ipStr, final String portStr) {
        Message msg = mHandler.obtainMessage(MSG_UPDATE_STATE);
        msg.arg1 = STATE_CHECKING;
        mHandler.sendMessage(msg);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The full request URL is built by the application from the trimmed ip and port.
                String address = ((MyApplication) getApplicationContext()).getAddress(ipStr, portStr);
                // Starts at -1, so any exception, including a null response, leaves it at -1 and
                // the handler shows failure.
                int status = -1;
                try {
                    String resultString = ApacheHttpClient.httpGet(address);
                    Log.e("", "resultString:" + resultString);
                    // A body containing "返回码" counts as a failure even though a response came
                    // back. Any other body counts as success.
                    if (resultString.contains("返回码")) {
                        status = -1;
                    } else {
                        status = STATE_SUCCESS;
                    }
                } catch (ClientProtocolException e) {
                } catch (IOException e) {
                } catch (Exception e) {
                }

                // The result goes back through mHandler because views may only be changed on the
                // UI thread.
                Message msg = mHandler.obtainMessage(MSG_UPDATE_STATE);
                msg.arg1 = status;
                mHandler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * Created during construction, so it is bound to the main thread's looper. Messages from the
     * test thread are handled here on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_STATE:
                    int state = msg.arg1;
                    if (state == STATE_SUCCESS) {
                        mTextState.setText(R.string.net_tips_connected_success);
                        // Both final outcomes dismiss the progress dialog; the checking state
                        // leaves it as it is.
                        dismissProgressDialog();
                    } else if (state == STATE_CHECKING) {
                        mTextState.setText(R.string.net_tips_connected_checking);
                    } else {
                        mTextState.setText(R.string.net_tips_connected_fail);
                        dismissProgressDialog();
                    }

                    break;
                // Expects obj to be a String[] with at least two entries, ip then port. An entry
                // that is blank after trimming leaves its field unchanged.
                case MSG_UPDATE_PRAM:
                    String[] prams = (String[]) msg.obj;
                    String ip = prams[0];
                    ip = ip.trim();
                    if (!ip.isEmpty()) {
                        mEditIp.setText(ip);
                    }

                    String port = prams[1];
                    port = port.trim();
                    if (!port.isEmpty()) {
                        mEditPort.setText(port);
                    }
                    break;

                case MSG_SAVE_SUCCESS:
                    showToast(R.string.net_save_success);
                    break;

            }
        }
    };

    /**
     * Resolves the string resource through the application context before showing a short toast.
     */
    private void showToast(int resId) {
        ToastUtil.showShortToast(mContext, mContext.getString(resId));
    }

    @Override
    protected void initComponents() {
        // Lets the layout resize for the keyboard and keeps the keyboard hidden on entry. mContext
        // is assigned before setViews because setViews reads preferences through it.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.mContext = this.getApplicationContext();
        setViews();

    }

    @Override
    protected void initData() {
        setActionBar();
    }

    /**
     * One listener serves the background layout, the test button and the save button, dispatching
     * on the clicked view's id.
     */
    private OnClickListener btnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linearlaout_background:
                    // Tapping anywhere on the background dismisses the soft keyboard.
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    break;
                case R.id.button_net_test:
                    connectTest();
                    break;
                case R.id.button_net_save:
                    // Saves the field text as it is, without trimming or testing it first.
                    // setViews reads these same keys the next time the screen opens.
                    SharedPreferencesUtils.save(mContext, "ip", mEditIp.getText().toString());
                    SharedPreferencesUtils.save(mContext, "port", mEditPort.getText().toString());
                    ToastUtil.showShortToast(mContext, "保存成功");
                    break;
            }
        }
    };

    /**
     * 设置actionbar
     */
    private void setActionBar() {
        // Sets both the window title and the custom title bar text, and makes the back button
        // finish the activity.
        setTitle("网络设置");
        TextView titleV = (TextView) this.findViewById(R.id.tv_title);
        titleV.setText("网络设置");
        ImageButton backBtn = (ImageButton) this.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                NetSettingActivity.this.finish();
            }
        });
    }

    @Override
    protected int getMainContentViewId() {
        // requestWindowFeature only takes effect before setContentView, so it is placed in the
        // method that supplies the layout id.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_net_setting;
    }

}
