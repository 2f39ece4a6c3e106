/*
 * Tints a grid item's image while it is pressed and restores it on release. It shares the last
 * pressed ImageView and an enabled flag with ShopGridAdapter. Each event looks up the grid child
 * under the touch point. ACTION_DOWN applies the TouchColorFilter.pressed matrix, records the view
 * and sets enabled; ACTION_UP restores the image and clears enabled. A touch over empty grid space
 * while enabled is set restores the recorded image, so a press that ends off its item is not left
 * tinted.
 */
package com.talvitia.sududa.ui;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.talvitia.sududa.R;
import com.talvitia.sududa.bean.TouchColorFilter;

final class GridTouchListener implements View.OnTouchListener
{
   final ShopGridAdapter owner;
   private final GridView gridView;

   GridTouchListener( ShopGridAdapter ownerAdapter, GridView gridView )
   {
      this.owner = ownerAdapter;
      this.gridView = gridView;
   }

   @Override
   public final boolean onTouch( View view , MotionEvent event )
   {
      View img = ShopGridAdapter.findChildAt( gridView , event.getX() , event.getY() );
      Log.d( "" , "img:" + img + " : inPad" + owner.enabled );
      // Only this branch consults enabled; touches on an item always go to the switch below.
      if ( img == null && owner.enabled )
      {
         //点击父布局空白处时恢复之前按下的图
         if ( owner.imageView != null )
         {
            TouchColorFilter matrix = new TouchColorFilter();
            Drawable draw = matrix.restore( owner.imageView.getDrawable() );
            owner.imageView.setImageDrawable( draw );
         }
      } else if ( img != null )
      {
         //点击每个gridView中的子item时

         //当前item区域的imageView
         ImageView currentImageView = (ImageView) img.findViewById( R.id.ItemImage );
         switch ( event.getAction() )
         {
         //按下时给图片加上颜色滤镜
         case MotionEvent.ACTION_DOWN:

            TouchColorFilter matrixTouch = new TouchColorFilter();
            Drawable drawable = currentImageView.getDrawable();
            // Mutating gives this drawable its own state, so the filter does not tint other
            // drawables that share the same resource.
            drawable.mutate();
            drawable.clearColorFilter();
            drawable.setColorFilter( new ColorMatrixColorFilter( matrixTouch.pressed ) );
            currentImageView.setImageDrawable( drawable );
            owner.imageView = currentImageView;
            owner.enabled = true;
            break;
         case MotionEvent.ACTION_UP:
            TouchColorFilter filter = new TouchColorFilter();
            Drawable restored = filter.restore( currentImageView.getDrawable() );
            currentImageView.setImageDrawable( restored );
            owner.enabled = false;
            break;
         // Restores the image but leaves enabled and the recorded view unchanged.
         case MotionEvent.ACTION_OUTSIDE:
            currentImageView.setImageDrawable( new TouchColorFilter().restore( currentImageView.getDrawable() ) );
            break;
         default:
            break;
         }
      }
      // Returning false leaves the event unconsumed, so the grid's own touch and click handling
      // still runs.
      return false;
   }
}
