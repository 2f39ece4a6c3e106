/*
 * Shows the signed-in user's login log in a pull-to-refresh list. onCreate builds the list over
 * mlogList, shows a progress dialog and runs UserLogRunnable on NetworkManager.executor.
 * loadLogList sends a request for page mPage, stores the "list" JSON in mJson and posts
 * UserLogListRunnable to handler. setLogList parses mJson into UseLog rows and reports 3026 when
 * rows were parsed or 1021 when mJson is empty. Errors reach the same handler as message codes,
 * and finish plays the exit animation held in Coordinate.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitia.sududa.bean.Coordinate;
import com.talvitia.sududa.bean.UseLog;
import com.talvitia.sududa.bean.SududaApplication;
import com.talvitia.sududa.list.PullToRefreshListView;
import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.NetworkManager;
import com.talvitia.sududa.ui.UserLogAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLogActivity extends SududaActivity implements View.OnClickListener
{
    private ImageView mback;
    /**
     * The same list object is passed to UserLogAdapter in onCreate, and setLogList clears it or
     * appends to it.
     */
    ArrayList mlogList;
    
    ArrayList mPendingList;
    
    private UserLogActivity mContext;

    JSONArray mJsonArray ;
    
    PullToRefreshListView mPullRefreshListView;
    BaseAdapter mListAdapter;
    
    private TextView title;
    
    SududaApplication mApplication;
    
    String mTips;
    
    public UserLogActivity()
    {
        mlogList= new ArrayList();
        mPendingList = new ArrayList();
        // The field initializer first sets handler to null, then this body assigns a
        // UserLogHandler. The page number starts at 1.
        handler=new UserLogHandler(this);
        mPage=1;
    }
    @Override
    public void finish()
    {
        super.finish();
        
        // Coordinate holds the animation pair chosen before finishing, such as the one set by
        // onBackPressed. The pair is applied here and then reset.
        overridePendingTransition(Coordinate.x, Coordinate.y);
        Coordinate.reset();
        
    }
    
    @Override
    public void onBackPressed()
    {
        // The slide-right pair is stored before super.onBackPressed, which ends in finish, where
        // the pair is applied.
        Coordinate.set(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }
    
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_left:
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
                
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature must be called before setContentView, or Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        mContext=this;
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.user_log);
        mApplication = (SududaApplication)getApplication();
       
        title = (TextView)this.findViewById(R.id.top_bar_title);
        
        title.setText("登录日志");
        
        mback = (ImageView)this.findViewById(R.id.btn_left);
        
        mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
        
        mPullRefreshListView.setOnRefreshListener(new UserLogRefreshListener(this));
        
        ListView listView = (ListView)mPullRefreshListView.getRefreshableView();
        
        mListAdapter = new UserLogAdapter(mContext,handler, mlogList);
        
        listView.setAdapter(mListAdapter);
        
        mListAdapter.notifyDataSetChanged();
        
        mback.setOnClickListener(this);
        
        // The progress dialog is shown before the load starts on NetworkManager.executor, which
        // keeps the network request off the UI thread.
        showDialog();
        NetworkManager.executor.execute(new UserLogRunnable(this));
    }
    String mJson;
    final void setLogList()
    {
        try
        {
           Log.d("UserLogActivity", "getjson:"+mJson);
            
            if(!"".equals(mJson))
            { 
                JSONObject jsonObject = new JSONObject(mJson);
                
                // Each element of "l" becomes one UseLog built from keys "i", "c" and "t". For a
                // page of 25 entries when scrollMode is not 1001, 25 rows are appended to the
                // existing list. A missing key throws and reports 102, and rows parsed earlier
                // from that page stay in the list.
                mJsonArray =jsonObject.getJSONArray("l");
                
                int size = mJsonArray.length();
                
                // Existing rows are dropped only when mPullRefreshListView.scrollMode equals 1001.
                // Otherwise the new page is appended after the current rows.
                if(mlogList.size() != 0)
                {
                    if(mPullRefreshListView.scrollMode == 1001)
                    {
                        mlogList.clear();
                    }                    
                }
                for (int j = 0; j < size; j++)
                {
                    JSONObject objectLog = mJsonArray.getJSONObject(j);
                    UseLog bean = new UseLog();
                    bean.setIp(objectLog.getString("i"));
                    bean.setMessage(objectLog.getString("c"));
                    bean.setTime(objectLog.getString("t"));
                    mlogList.add(bean);
                }
                
                // Parsed rows are reported as 3026; an empty mJson is reported as 1021.
                handler.sendEmptyMessage(3026);
            }
            else
            { 
                handler.sendEmptyMessage(1021);
            }
        }
        catch (JSONException e)
        {
            // A JSON error here is reported as a server error.
            handler.sendEmptyMessage(102);
            e.printStackTrace();
        }
        
    }
    
    // 请求登录日志列表
    static void loadLogList(UserLogActivity activity)
    {
        try
        {
            // The request carries the user name, the page number as a string and a fixed line
            // count of 25. ApiUtil.signParams builds the parameters from these, the stored
            // password and the time offset.
            int page = activity.mPage;
            HashMap map = new HashMap();
            map.put("username", activity.mApplication.getUsername());
            map.put("page", "" + page);
            map.put("line", "25");
            HashMap params = ApiUtil.signParams("/es/user_log_list?", activity.mApplication.getPassword(), map,
                    activity.mApplication.getTimeOffset());
            // A result that is not valid JSON, or that has no "sududa" object, throws
            // JSONException and sends 102.
            String result = ApiUtil.postForString(params, activity.handler);
            Log.d("UserLogActivity", "jsonresult:" + result);
            JSONObject sududa = new JSONObject(result).getJSONObject("sududa");
            // Only status "1" counts as success; any other status sends 1004.
            if ("1".equals(sududa.getString("status")))
            {
                // Without a "list" key there are no entries, as with an empty list.
                if (sududa.has("list"))
                {
                    activity.mJson = sududa.getString("list");
                }
                else
                {
                    activity.mJson = "";
                }
                // The rows are the adapter's list, so they are changed on the UI thread.
                activity.handler.post(new UserLogListRunnable(activity));
            }
            else
            {
                activity.handler.sendEmptyMessage(1004);
            }
        }
        catch (JSONException e)
        {
            activity.handler.sendEmptyMessage(102);
            e.printStackTrace();
        }
    }
    
    Handler handler=null;
    int mPage ;
}
