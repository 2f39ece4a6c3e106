/*
 * Supplies grid cells for ItemCount items, each showing a name and an image resource; the taobao
 * and paipai cells can also carry a count badge. shopCount and paipaiCount, set by the constructor
 * or the setters, choose the badge drawable through setCountDrawable. The setters do not refresh
 * the grid, so new counts appear only when cells are next bound. Each getView also installs a
 * GridTouchListener on the parent grid, and findChildAt returns the child cell under a given
 * point.
 */
package com.talvitia.sududa.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvitia.sududa.R;
import com.talvitia.sududa.bean.ItemCount;

import java.util.ArrayList;

public final class ShopGridAdapter extends BaseAdapter {
    protected static final String tag = null;
    ImageView imageView;
    private Activity activity;
    private int selectedPosition = 0;
    boolean enabled = false;
    private Handler handler;
    private ArrayList items;
    /**
     * Number shown on the taobao cell's badge; only values 1 to 5 have a numbered drawable.
     */
    int shopCount;
    int paipaiCount;

    public ShopGridAdapter(Activity activity, Handler handler, ArrayList arrayList) {
        this.activity = activity;
        this.handler = handler;
        this.items = arrayList;
    }

    public ShopGridAdapter(Activity activity, Handler handler, ArrayList arrayList, int shopCount, int paipaiCount) {
        this.activity = activity;
        this.handler = handler;
        this.items = arrayList;
        this.shopCount = shopCount;
        this.paipaiCount = paipaiCount;
    }

    /**
     * Checks children in order and returns the first whose bounds strictly contain the point, in
     * the grid's own coordinates. A point on an edge, or outside every child, yields null. For
     * example, a child at left 0 with width 100 contains x 50 but not x 0 or x 100.
     */
    public static View findChildAt(GridView gridView, float x, float y) {
        int i;
        View view;
        int left;
        int top;
        int width;
        int height;
        for (i = 0; i < gridView.getChildCount(); i++) {
            view = gridView.getChildAt(i);
            left = view.getLeft();
            top = view.getTop();
            width = view.getWidth();
            height = view.getHeight();
            if (left < x && left + width > x && top < y && top + height > y) {
                return view;
            }
        }
        return null;
    }

    /**
     * Any count outside 1 to 5, such as 0 or 6, leaves the ImageView's current drawable unchanged.
     */
    private void setCountDrawable(ImageView imageView, int count) {
        Resources resources = this.activity.getResources();

        switch (count) {
            case 1:
                imageView.setImageDrawable(resources.getDrawable(R.drawable.one_shop));
                break;
            case 2:
                imageView.setImageDrawable(resources.getDrawable(R.drawable.two_shop));
                break;
            case 3:
                imageView.setImageDrawable(resources.getDrawable(R.drawable.three_shop));
                break;
            case 4:
                imageView.setImageDrawable(resources.getDrawable(R.drawable.four_shop));
                break;
            case 5:
                imageView.setImageDrawable(resources.getDrawable(R.drawable.five_shop));
                break;
        }
    }

    /**
     * Removes by index from the shared list that getView and getCount read, so the grid shows the
     * removal once it is rebound.
     */
    public final void removeItem(int position) {
        this.items.remove(position);
    }

    public final void setShopCount(int count) {
        this.shopCount = count;
    }

    public final void setPaipaiCount(int count) {
        this.paipaiCount = count;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int i) {
        return this.items.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        if (convertView == null) {
            itemHolder = new ItemHolder();
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.tabitem, null);
            itemHolder.label = (TextView) convertView.findViewById(R.id.ItemText);
            itemHolder.thumbnail = (ImageView) convertView.findViewById(R.id.ItemImage);
            itemHolder.image = (ImageView) convertView.findViewById(R.id.shop_count);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        itemHolder.label.setText(((ItemCount) this.items.get(position)).getName());
        // Here getCount of an ItemCount holds a drawable resource id, not a number; that same id
        // decides which cell gets a badge.
        itemHolder.thumbnail.setImageResource(((ItemCount) this.items.get(position)).getCount());
        // Hidden unless a badge rule below shows it, so a recycled view keeps no stale badge.
        itemHolder.image.setVisibility(View.GONE);
        // The taobao cell shows shopCount, so 3 gives the three_shop badge, while zero or a
        // negative count hides the badge.
        if (((ItemCount) this.items.get(position)).getCount() == R.drawable.grid_taobao) {
            Log.d("gridview", String.valueOf(shopCount));
            if (shopCount > 0) {
                setCountDrawable(itemHolder.image, shopCount);
                itemHolder.image.setVisibility(View.VISIBLE);
            } else {
                itemHolder.image.setVisibility(View.GONE);
            }
        }
        if (((ItemCount) this.items.get(position)).getCount() == R.drawable.grid_paipai) {
            if (paipaiCount > 0) {
                setCountDrawable(itemHolder.image, paipaiCount);
                itemHolder.image.setVisibility(View.VISIBLE);
            } else {
                itemHolder.image.setVisibility(View.GONE);
            }
        }
        // Every bind replaces the grid's touch listener with a new GridTouchListener; the cast
        // throws ClassCastException if parent is not a GridView.
        GridView gridView = (GridView) parent;
        parent.setOnTouchListener(new GridTouchListener(this, gridView));
        return convertView;
    }
}
