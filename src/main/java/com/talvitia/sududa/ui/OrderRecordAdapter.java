/*
 * Binds a list of order records to list rows and opens a detail dialog for a tapped record.
 * getView inflates a row only when no recycled view is offered, caches its text views in an
 * OrderRecordViewHolder kept in the row's tag, and fills them from the record at that position.
 * Each bind also attaches a fresh OrderRecordClickListener, which calls back into showOrderDetail
 * with that record. The dialog field is shared state: each showOrderDetail call replaces it, and
 * the confirm button's listener is handed the adapter itself.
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
import com.talvitia.sududa.bean.OrderRecord;

import java.util.ArrayList;

public final class OrderRecordAdapter extends BaseAdapter
{
   /**
    * Holds only the most recently shown detail dialog, because each showOrderDetail call
    * overwrites it.
    */
   Dialog dialog;
   private Activity activity = null;
   /**
    * This is a raw list, and getView casts every element to OrderRecord, so it must hold only
    * OrderRecord objects.
    */
   private ArrayList orders;
   private Handler handler;

   public OrderRecordAdapter( Activity activity , Handler handler , ArrayList orders )
   {
      this.activity = activity;
      this.handler = handler;
      this.orders = orders;
   }

   public final void showOrderDetail( OrderRecord orderRecord )
   {
      // A new dialog is built on every tap rather than being reused, and it is styled by
      // MyDialogStyleContact.
      dialog = new Dialog( activity , R.style.MyDialogStyleContact );
      dialog.setContentView( R.layout.dialog_order_content );
      TextView txtTitle = (TextView) dialog.findViewById( R.id.title );
      txtTitle.setText( "订单详情" );
      //订单流水号
      TextView orderId = (TextView) dialog.findViewById( R.id.order_id );
      //产品名称
      TextView productName = (TextView) dialog.findViewById( R.id.product_name );
      //充值账号
      TextView dealAccount = (TextView) dialog.findViewById( R.id.deal_account );
      //交易金额
      TextView dealSum = (TextView) dialog.findViewById( R.id.deal_sum );
      //订单状态
      TextView status = (TextView) dialog.findViewById( R.id.status );
      //交易时间
      TextView dealTime = (TextView) dialog.findViewById( R.id.deal_time );

      dialog.findViewById( R.id.pending_img );

      productName.setText( orderRecord.getProduct() );
      dealAccount.setText( orderRecord.getPhoneNum() );
      dealSum.setText( orderRecord.getOrderSum() );
      status.setText( orderRecord.getResult() );
      dealTime.setText( orderRecord.getOrderTime() );
      orderId.setText( orderRecord.getOrderNum() );
      Button btnConfirm = (Button) dialog.findViewById( R.id.confirm );
      // The confirm button's listener receives the adapter, which gives it access to the dialog
      // field assigned above.
      btnConfirm.setOnClickListener( new DialogCancelClickListener( this ) );
      dialog.show();

   }

   @Override
   public final int getCount()
   {
      return orders.size();
   }

   @Override
   public final Object getItem( int position )
   {
      return orders.get( position );
   }

   @Override
   public final long getItemId( int position )
   {
      // The row id is simply the position, so ids change when the list is reordered.
      return position;
   }

   @Override
   public final View getView( int position , View convertView , ViewGroup parent )
   {
      long t1 = System.currentTimeMillis();
      OrderRecordViewHolder viewHolder = null;
      // A null convertView means there is no recycled row, so only this branch inflates the layout
      // and looks up the views, once per row object.
      if ( convertView == null )
      {
         viewHolder = new OrderRecordViewHolder( this );
         // The view is inflated with no parent, so the row is not attached here; the ListView
         // attaches the returned view itself.
         convertView = LayoutInflater.from( activity ).inflate( R.layout.order_result_item , null );
         viewHolder.phoneNumView = (TextView) convertView.findViewById( R.id.order_product );
         viewHolder.orderSumView = (TextView) convertView.findViewById( R.id.order_sum );
         viewHolder.orderTimeView = (TextView) convertView.findViewById( R.id.order_time );
         viewHolder.resultView = (TextView) convertView.findViewById( R.id.order_result );

         // Storing the holder in the tag lets the else branch skip the four findViewById calls on
         // recycled rows.
         convertView.setTag( viewHolder );
      } else
      {
         viewHolder = (OrderRecordViewHolder) convertView.getTag();
      }
      OrderRecord record = (OrderRecord) getItem( position );
      viewHolder.phoneNumView.setText( record.getPhoneNum() );
      viewHolder.orderSumView.setText( record.getOrderSum() );
      String date = record.getOrderTime();
      // Everything up to and including the first dash is cut, so text of the form year-month-day
      // loses its year. With no dash, indexOf gives -1 and substring(0) keeps the whole string.
      int startIndex = date.indexOf( "-" );
      String dateWithoutYear = date.substring( startIndex + 1 );
      viewHolder.orderTimeView.setText( dateWithoutYear );
      viewHolder.resultView.setText( record.getResult() );

      // The listener is replaced on every bind, so a recycled row opens the record it now shows,
      // not the one it showed before.
      convertView.setOnClickListener( new OrderRecordClickListener( this , record ) );

      long t2 = System.currentTimeMillis();
      // Prints how many milliseconds each bind took, measured from t1 taken at entry.
      System.out.println( "getView position:" + position + " time:" + ( t2 - t1 ) );
      return convertView;
   }

}
