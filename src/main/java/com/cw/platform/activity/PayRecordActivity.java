/*
 * Shows the signed-in user's recharge records in a list and lets them select and delete entries.
 * On creation it builds the title bar, attaches RecordAdapter and requests the records; the
 * success callback swaps the list on the UI thread. The title bar's right button toggles edit
 * mode, which shows the bottom bar and makes each row's checkbox visible. Row clicks, checkbox
 * clicks and select-all change selectedRecords, and each change posts MSG_REFRESH. That message
 * updates the delete button from the selection count and redraws the list. Delete asks for
 * confirmation, sends the selected order numbers in one request, and on success drops those
 * records locally.
 */
package com.cw.platform.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ResultCallback;
import com.cw.platform.logic.ProtocolRequests;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.PayRecord;
import com.cw.platform.model.ResponsePayRecords;
import com.cw.platform.ui.TitleBarView2;
import com.cw.platform.util.DimenUtil;
import com.cw.platform.util.LogHelper;
import com.cw.platform.util.ResourceLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 */
public class PayRecordActivity extends BaseActivity implements View.OnClickListener {

    protected static final String TAG = PayRecordActivity.class.getSimpleName();

    /**
     * The one message the handler acts on: it brings the delete button in line with the current
     * selection size and redraws the list.
     */
    private static final int MSG_REFRESH = 170;

    private static final int MSG_UNUSED = 171;

    private ListView recordList;
    /**
     * Records the adapter shows; null until the first load succeeds, then replaced as a whole by
     * each load and shrunk in place after a successful delete.
     */
    private List<PayRecord> records;
    private TextView titleTv;
    private Button leftBtn;
    private Button rightBtn;
    private RecordAdapter adapter;
    private LinearLayout bottomBar;
    private Button selectAllBtn;
    private Button deleteBtn;
    /**
     * Records chosen for deletion; created fresh each time edit mode is entered, and read by
     * getView only while editMode is true.
     */
    private ArrayList<PayRecord> selectedRecords;
    /**
     * Drives getView: when true, rows show checkboxes and get click listeners, otherwise both are
     * removed.
     */
    private boolean editMode;

    /**
     * Runs on the thread that created the activity, so click handlers and the delete callback
     * route list and button updates through here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_REFRESH:
                // With nothing selected, delete shows the plain label, turns grey and loses its
                // listener, so it cannot be pressed; with e.g. 3 selected it reads "删除(3)", turns
                // red and becomes clickable again.
                if (selectedRecords != null) {
                    int count = selectedRecords.size();
                    if (count == 0) {
                        deleteBtn.setText("删除");
                        deleteBtn.setBackgroundResource(ResourceLoader.DrawableIds.greyBtn);
                        deleteBtn.setOnClickListener(null);
                    } else {
                        deleteBtn.setText("删除"+"("+count+")");
                        deleteBtn.setBackgroundResource(ResourceLoader.DrawableIds.redBtn);
                        deleteBtn.setOnClickListener(PayRecordActivity.this);
                    }
                }
                // Redrawn in every case so checkbox states follow the selection.
                adapter.notifyDataSetChanged();
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceLoader.LayoutIds.payRecordLayout);
        // Views are looked up first because initList attaches the adapter to recordList and
        // bindListeners needs the buttons.
        initViews();
        initList();
        bindListeners();
    }

    /**
     * Builds the title bar in code at 45dp high inside its container; the right button starts with
     * the edit string, and onClick later compares against that text to tell which mode is active.
     */
    protected void initViews() {
        LinearLayout titleContainer = (LinearLayout) findViewById(ResourceLoader.ViewIds.payRecordTitle);
        TitleBarView2 titlebar = new TitleBarView2(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DimenUtil.dp(this, 45.0F));
        titlebar.setLayoutParams(params);
        titleContainer.addView(titlebar);
        titleTv = titlebar.getTitleTv();
        leftBtn = titlebar.getLeftBtn();
        rightBtn = titlebar.getRightBtn();
        titleTv.setText("充值记录");
        titleTv.setVisibility(View.VISIBLE);
        leftBtn.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.VISIBLE);
        leftBtn.setText("返回");
        rightBtn.setText(ResourceLoader.StringIds.edit);

        // The list, the bottom delete bar and its two buttons come from the inflated layout, not
        // the title bar.
        recordList = (ListView) findViewById(ResourceLoader.ViewIds.payRecordLv);
        bottomBar = (LinearLayout) findViewById(ResourceLoader.ViewIds.payRecordDelLayout);
        selectAllBtn = (Button) findViewById(ResourceLoader.ViewIds.payRecordMarkBtn);
        deleteBtn = (Button) findViewById(ResourceLoader.ViewIds.payRecordDelBtn);
    }

    /** 初始化列表 */
    private void initList() {
        // The adapter is set before loading so the list can be redrawn as soon as records arrive;
        // until then getCount reports 0.
        adapter = new RecordAdapter();
        recordList.setAdapter(adapter);
        loadRecords();
    }

    private void bindListeners() {
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        selectAllBtn.setOnClickListener(this);
        // This listener is replaced in edit mode by the handler, which sets or clears it according
        // to the selection count.
        deleteBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(leftBtn)) {
            finish();
        } else if (v.equals(rightBtn)) {
            // The mode is read from the button text: edit text means edit mode is off, so this
            // branch turns it on.
            if (rightBtn.getText().toString()
                    .equals(getResources().getString(ResourceLoader.StringIds.edit))) {// 点击编辑进入编辑模式
                rightBtn.setText(ResourceLoader.StringIds.finish);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recordList.getLayoutParams();
                // A 50dp bottom margin stops the now-visible bottom bar from hiding the last rows;
                // leaving edit mode resets it to 0.
                params.bottomMargin = DimenUtil.dp(this, 50.0F);
                recordList.setLayoutParams(params);
                bottomBar.setVisibility(View.VISIBLE);
                // Delete starts disabled and grey until a selection posts MSG_REFRESH.
                deleteBtn.setBackgroundResource(ResourceLoader.DrawableIds.greyBtn);
                deleteBtn.setOnClickListener(null);
                editMode = true;

                // A new list is needed before notifyDataSetChanged because getView reads it as
                // soon as editMode is true.
                selectedRecords = new ArrayList<PayRecord>();
                adapter.notifyDataSetChanged();
            } else {
                rightBtn.setText(ResourceLoader.StringIds.edit);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recordList.getLayoutParams();
                params.bottomMargin = DimenUtil.dp(this, 0.0F);
                recordList.setLayoutParams(params);
                bottomBar.setVisibility(View.GONE);
                selectAllBtn.setText(ResourceLoader.StringIds.markAll);
                deleteBtn.setText("删除");
                editMode = false;

                // Leaving edit mode empties the selection and resets the select-all and delete
                // labels, so re-entering starts clean.
                if (selectedRecords != null) {
                    selectedRecords.clear();
                }
                adapter.notifyDataSetChanged();
            }
        } else if (v.equals(selectAllBtn)) {// 全选
            // Select-all also keeps its state in its label: the mark-all text means nothing is
            // bulk-selected yet.
            if (selectAllBtn.getText().toString()
                    .equals(getResources().getString(ResourceLoader.StringIds.markAll))) {
                selectAllBtn.setText(ResourceLoader.StringIds.markCancel);
                // With no records the label still flips to cancel, but no selection is made.
                if (records != null && !records.isEmpty()) {
                    if (selectedRecords != null) {
                        selectedRecords.clear();
                    } else {
                        selectedRecords = new ArrayList<PayRecord>();
                    }
                    // Every record is added, so with 4 records the refresh below shows "删除(4)" and
                    // enables delete.
                    for (PayRecord record : records) {
                        selectedRecords.add(record);
                    }

                    adapter.notifyDataSetChanged();
                    handler.sendEmptyMessage(MSG_REFRESH);
                }

            } else {
                // Cancel empties the selection; the refresh then greys out and disables delete.
                selectAllBtn.setText(ResourceLoader.StringIds.markAll);
                if (selectedRecords != null) {
                    selectedRecords.clear();
                }
                adapter.notifyDataSetChanged();
                handler.sendEmptyMessage(MSG_REFRESH);
            }

        } else if (v.equals(deleteBtn)) {// 删除
            // Only the "是" choice deletes; the "否" listener does nothing, so the dialog just
            // closes.
            showDialog(true,0,"提示","是否删除所选记录","是",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					deleteSelected();
				}
			},"否",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
        }
    }

    /** 删除选中的订单项 */
    private void deleteSelected() {
        // Nothing is sent when the selection is empty or missing.
        if (selectedRecords != null && !selectedRecords.isEmpty()) {
            StringBuffer delOrder = new StringBuffer();
            for (PayRecord record : selectedRecords) {
                delOrder.append(record.getOrderNum()).append(",");
            }
            String ordernum = delOrder.toString();
            // Joining adds a comma after each number, so the last character is cut: selecting 1001
            // and 1002 gives "1001,1002," and then "1001,1002".
            ordernum = ordernum.substring(0, ordernum.length() - 1);
            LogHelper.info(TAG, "删除订单=" + ordernum);

            // The loading indicator is hidden in both callbacks, whatever the result.
            showLoading(null);
            // Sends the current session's uid and session id with the joined order numbers in one
            // request.
            ProtocolRequests.confirmOrder(this,
                    SessionCache.getLogin(this).getUid(),
                    SessionCache.getLogin(this).getSessionId(),
                    ordernum, new ResultCallback() {

                        @Override
                        public void onSuccess(BaseResponse2 response) {
                            hideLoading();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // Removal runs on the UI thread because the adapter reads
                                    // records there; clearing afterwards makes the refresh show
                                    // delete as disabled.
                                    if (selectedRecords != null && records != null) {
                                        for (PayRecord record : selectedRecords) {
                                            records.remove(record);
                                        }
                                        selectedRecords.clear();
                                    }
                                    handler.sendEmptyMessage(MSG_REFRESH);
                                }
                            });
                            showToast("删除成功.");

                        }

                        @Override
                        public void onFail(int errorCode, String msg) {
                            // On failure the list and selection stay as they were, so the user can
                            // retry.
                            hideLoading();
                            showToast(msg);

                        }
                    });
        }
    }

    /**
     * Requests the records for the current session's uid and session id; results arrive in a
     * callback.
     */
    private void loadRecords() {
        showLoading(null);
        ProtocolRequests.fetchBindInfo(PayRecordActivity.this,
                SessionCache.getLogin(PayRecordActivity.this).getUid(),
                SessionCache.getLogin(PayRecordActivity.this).getSessionId(),
                new ResultCallback() {
                    public void onSuccess(BaseResponse2 response) {
                        hideLoading();
                        // Any other response type is ignored, leaving the list as it was, though
                        // loading is still hidden.
                        if (response instanceof ResponsePayRecords) {
                            final ResponsePayRecords payRecord = (ResponsePayRecords) response;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // the list the adapter shows changes on the UI thread only
                                    records = payRecord.getPayRecords();
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }

                    public void onFail(int errorCode, String msg) {
                        hideLoading();
                        showToast(msg);
                    }
                });
    }

    /** 充值记录列表 */
    private class RecordAdapter extends BaseAdapter {
        /**
         * Serves the records field directly, so any change to records or selectedRecords shows
         * after notifyDataSetChanged.
         */
        public Object getItem(int i) {
            return getRecord(i);
        }

        public int getCount() {
            // A null or empty list gives 0 rows, so getRecord is never reached before records are
            // loaded.
            return (records == null || records.isEmpty()) ? 0 : records.size();
        }

        public PayRecord getRecord(int position) {
            // Expects records to be non-null and position within getCount.
            return records.get(position);
        }

        public long getItemId(int position) {
            // The row position serves as the id, so ids move when records are removed.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row is inflated and its views are cached in a ViewHolder tag only when no
            // recycled view is supplied.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(PayRecordActivity.this).inflate(
                        ResourceLoader.LayoutIds.itemPayRecordLayout, null, false);
                holder.orderTimeTv = (TextView) convertView
                        .findViewById(ResourceLoader.ViewIds.itemPayRecordPaytimeTv);
                holder.orderNumTv = (TextView) convertView
                        .findViewById(ResourceLoader.ViewIds.itemPayRecordOrdernumTv);
                holder.amountTv = (TextView) convertView.findViewById(ResourceLoader.ViewIds.itemPayRecordStatusTv);
                holder.statusTv = (TextView) convertView.findViewById(ResourceLoader.ViewIds.itemPayRecordBillTv);
                holder.payTypeTv = (TextView) convertView.findViewById(ResourceLoader.ViewIds.itemPayRecordPaytypeTv);
                holder.checkBox = (CheckBox) convertView.findViewById(ResourceLoader.ViewIds.itemPayDelCb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final PayRecord payRecord = getRecord(position);
            // Checkbox state is set from selectedRecords on every bind because recycled rows keep
            // the state of the record they showed before.
            if (editMode) {// 编辑模式下展示多选框
                holder.checkBox.setVisibility(View.VISIBLE);
                // contains compares with PayRecord's equals, so this matching depends on how that
                // class defines equality.
                if (selectedRecords.contains(payRecord)) {
                    LogHelper.info(TAG, "选择订单号="+payRecord.getOrderNum());
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            // Each field is filled into a formatted string resource with the record's value as the
            // argument.
            holder.orderTimeTv.setText(getResources().getString(ResourceLoader.StringIds.payRecordTime, payRecord.getDataTime()));
            holder.orderNumTv.setText(getResources().getString(ResourceLoader.StringIds.payRecordOrdernum,
                    payRecord.getOrderNum()));
            holder.amountTv.setText(getResources().getString(ResourceLoader.StringIds.payRecordStatus,
                    payRecord.getOrderStatus()));
            holder.statusTv.setText(getResources().getString(ResourceLoader.StringIds.payRecordBill,
                    payRecord.getBill()));
            holder.payTypeTv.setText(getResources().getString(ResourceLoader.StringIds.payRecordPayType,
                    payRecord.getPayType()));
            if (editMode) {
                // Listeners are set again on each bind so they capture this position's record, not
                // the one a recycled view held before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row click flips the checkbox by hand and adds or removes the record to
                        // match, then posts a refresh of the delete button.
                        CheckBox cb = (CheckBox) v.findViewById(ResourceLoader.ViewIds.itemPayDelCb);
                        if (!cb.isChecked()) {
                            cb.setChecked(true);
                            selectedRecords.add(payRecord);
                            handler.sendEmptyMessage(MSG_REFRESH);
                            LogHelper.info(TAG, "选中状态=" + true);
                        } else {
                            cb.setChecked(false);
                            LogHelper.info(TAG, "选中状态=" + false);
                            selectedRecords.remove(payRecord);
                            handler.sendEmptyMessage(MSG_REFRESH);
                        }
                    }
                });

                // By the time this runs the CheckBox has already toggled itself, so isChecked
                // gives the new state.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (((CheckBox) v).isChecked()) {
                            LogHelper.info(TAG, "true");
                            selectedRecords.add(payRecord);
                            handler.sendEmptyMessage(MSG_REFRESH);
                        } else {
                            LogHelper.info(TAG, "false");
                            selectedRecords.remove(payRecord);
                            handler.sendEmptyMessage(MSG_REFRESH);
                        }
                    }
                });

            } else {
                // Outside edit mode row clicks do nothing; the checkbox keeps its listener but is
                // hidden.
                convertView.setOnClickListener(null);
            }
            return convertView;
        }
    }

    /**
     * Caches a row's views so getView avoids repeated findViewById calls on recycled rows.
     */
    final class ViewHolder {
        TextView orderTimeTv;
        TextView orderNumTv;
        TextView amountTv;
        TextView statusTv;
        TextView payTypeTv;
        CheckBox checkBox;
    }
}
