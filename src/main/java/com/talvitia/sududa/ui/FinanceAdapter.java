/*
 * Shows FinanceRecord items as list rows and opens a detail dialog for a tapped row. getView binds
 * content, sum, time and current sum into a recycled or newly inflated row. It also attaches a
 * FinanceItemClickListener that carries the row's position. That listener reads the record from
 * items and calls showFinanceDetail, which builds a new dialog and stores it in the dialog field
 * so FinanceCancelListener can cancel it.
 */
package com.talvitia.sududa.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talvitia.sududa.R;
import com.talvitia.sududa.bean.FinanceRecord;

import java.util.ArrayList;

public final class FinanceAdapter extends BaseAdapter {
    private Activity activity = null;
    /**
     * Package-visible so FinanceItemClickListener can read the record at a clicked position.
     */
    ArrayList items;
    private Handler handler;
    /**
     * Holds the dialog built most recently by showFinanceDetail; FinanceCancelListener cancels
     * whatever this field points to at click time.
     */
    Dialog dialog;

    public FinanceAdapter(Activity activity, Handler handler, ArrayList arrayList) {
        this.activity = activity;
        this.handler = handler;
        this.items = arrayList;
    }

    public final void showFinanceDetail(FinanceRecord financeRecord) {
        // A new Dialog is built on every call and replaces the previous reference. Both amounts
        // get the 元 suffix appended, so a sum of "30" shows as "30元".
        this.dialog = new Dialog(this.activity, R.style.MyDialogStyleContact);
        this.dialog.setContentView(R.layout.dialog_finance_content);
        ((TextView) this.dialog.findViewById(R.id.title)).setText("财务详情");
        TextView orderId = (TextView) this.dialog.findViewById(R.id.order_id);
        TextView dealContent = (TextView) this.dialog.findViewById(R.id.deal_content);
        TextView dealSum = (TextView) this.dialog.findViewById(R.id.deal_sum);
        TextView balance = (TextView) this.dialog.findViewById(R.id.balance);
        TextView dealTime = (TextView) this.dialog.findViewById(R.id.deal_time);
        this.dialog.findViewById(R.id.pending_img);
        dealContent.setText(financeRecord.getContent());
        orderId.setText(financeRecord.getOrderNum());
        dealSum.setText(financeRecord.getSum() + "元");
        balance.setText(financeRecord.getCurrentSum() + "元");
        dealTime.setText(financeRecord.getTime());
        ((Button) this.dialog.findViewById(R.id.confirm)).setOnClickListener(new FinanceCancelListener(this));
        this.dialog.show();
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int i) {
        return items.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        FinanceHolder financeHolder;
        if (view == null) {
            financeHolder = new FinanceHolder(this);
            view = LayoutInflater.from(this.activity).inflate(R.layout.order_result_item, null);
            financeHolder.product = (TextView) view.findViewById(R.id.order_product);
            financeHolder.sum = (TextView) view.findViewById(R.id.order_sum);
            financeHolder.time = (TextView) view.findViewById(R.id.order_time);
            financeHolder.result = (TextView) view.findViewById(R.id.order_result);
            view.setTag(financeHolder);
        } else {
            financeHolder = (FinanceHolder) view.getTag();
        }
        financeHolder.product.setText(((FinanceRecord) this.items.get(i)).getContent());
        financeHolder.sum.setText(((FinanceRecord) this.items.get(i)).getSum());
        financeHolder.time.setText(((FinanceRecord) this.items.get(i)).getTime());
        financeHolder.result.setText(((FinanceRecord) this.items.get(i)).getCurrentSum());
        // A new listener is set on every bind so a recycled row opens the record at its current
        // position, not the one it was first built for.
        view.setClickable(true);
        view.setOnClickListener(new FinanceItemClickListener(this, i));
        return view;
    }
}
