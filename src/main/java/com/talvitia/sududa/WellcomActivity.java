/*
 * Start-up screen that decides whether to log in again with stored credentials. onCreate opens the
 * local database and posts mRunnable after 800 ms. checkLoginState reads the row marked
 * current_account = 1 and either opens LoginActivity or starts WellcomInitThread. The login,
 * loadShopConfig, loadProductData and fetchUserInfo wrappers call LoginUtil and turn any caught
 * exception into false. login must run first, because it is the only place that creates
 * loginManager.
 */
package com.talvitia.sududa;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.talvitia.sududa.database.DatabaseHelper;
import com.talvitia.sududa.net.LoginUtil;
import com.talvitia.sududa.net.NetworkManager;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class WellcomActivity extends SududaActivity
{
    /**
 * 刷新界面的Handler（Activity界面的处理者）
 */
    Handler handler = new WellcomHandler(this);
    private WellcomActivity mContext;
    private DatabaseHelper dbHelper;
    String mName;
    String mPassword;
    /**
     * Created when the activity object is built and posted from onCreate after 800 ms.
     */
    Runnable mRunnable=new WellcomLoginCheckRunnable(this);
    private LoginUtil loginManager;
    

    final boolean loadShopConfig()
    {
        boolean ret= false;
        try
        {
            // ClientProtocolException is caught before IOException because it is a subclass of it.
            // Each caught failure leaves ret false.
            ret = loginManager.loadShopConfig();
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return ret;
    }
    
    final boolean loadProductData()
    {
        boolean ret= false;
        try
        {
           // The result of loadProductData(0) is returned as it is; only a caught exception
           // reaches the false return below.
           return loginManager.loadProductData(0);
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
       
        return ret;
    }
    
    /**
     * 确定是否需要登入
     */
    final void checkLoginState()
    {
        boolean isLogined = true;
               
        // 已经登录，但是取不到用户名密码，则需要跳转登录界面
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Only the first row whose current_account is "1" is used. Having no such row, or an empty
        // name or password, sends the user to LoginActivity.
        Cursor cursor = db.rawQuery("select * from user_login_message where current_account = ?", new String[] {"1"  });
        // 从游标中取出当前登录用户的用户名和密码
        if (cursor.moveToNext())
        {
            // Columns 1, 2 and 3 are read by position as name, password and checkbox value, so
            // they depend on the table's column order.
            mName=cursor.getString(1);
            
            mPassword=cursor.getString(2);
            
            String ckbox=cursor.getString(3);
            Log.d("WellCom", mName+" "+ckbox);
            // The cursor is closed on both branches before deciding where to go.
            cursor.close();
            if ("".equals(mName) || "".equals(mPassword))
            {
                isLogined = false;
            }
        }
        else
        {
            cursor.close();
            isLogined = false;
        }
        
        if (!isLogined)
        {
            goToLogin();
        }
        else
        {
            // Stored credentials start WellcomInitThread on a new thread instead of opening the
            // login screen.
            Thread thread = new WellcomInitThread(this);
            thread.start();
        }
    }
    
    final boolean fetchUserInfo()
    {
        boolean ret= false;
        try
        {
            // The activity itself and null are passed to fetchUserInfo; a caught exception returns
            // false.
            ret = loginManager.fetchUserInfo(this, null);
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return ret;
    }
    
    /**
     * 进入登入界面
     */
    final void goToLogin()
    {
        Intent intent = new Intent(WellcomActivity.this,
                LoginActivity.class);
        startActivity(intent);
        // finish removes the welcome screen, so going back from LoginActivity does not return to
        // it.
        finish();
    }
    JSONObject mJObject;
    
    /**
     * loginManager is assigned only here, so this must run before loadShopConfig(),
     * loadProductData() or fetchUserInfo() use it. It returns true only when the login
     * response is non-null.
     */
    final boolean login()
    {
        boolean ret= false;
        // A new LoginUtil is built on every call, replacing any earlier one.
        loginManager = new LoginUtil(this, mApplication, null);
        try
        {
            mJObject = loginManager.login(mName, mPassword);
            
            if (mJObject!= null)
            {
                Log.d("WellcomActivity", mJObject.toString());
                ret= true;
            }
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return ret;
    }
    
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("debug", "onActivityResult:" + requestCode);
        switch (requestCode)
        {
            case 1:
                // Request code 1 calls fetchServerTime with the field handler, so its result goes
                // to WellcomHandler.
                NetworkManager.getInstance().fetchServerTime(handler);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wellcom);
        mContext = this;
        // The database file name is sududa.db3 with version 2. checkLoginState relies on dbHelper
        // being set here first.
        dbHelper = new DatabaseHelper(this, "sududa.db3", 2);
        // This local Handler, not the field, posts mRunnable. Because onCreate runs on the UI
        // thread, the runnable also runs there.
        Handler handler = new Handler();
        handler.postDelayed(mRunnable, 800);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
}
