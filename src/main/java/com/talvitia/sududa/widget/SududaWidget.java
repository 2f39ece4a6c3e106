/*
 * Builds the click targets of the home-screen widget. On each update it loads the account flagged
 * as current from the login table into loginAccount. It then points the phone, QQ, game and more
 * buttons at their activities when the application holds a username, or at the login screen when
 * it does not. Finally it pushes one shared RemoteViews to every widget id.
 */
package com.talvitia.sududa.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.talvitia.sududa.LoginActivity;
import com.talvitia.sududa.MainActivity;
import com.talvitia.sududa.PhoneActivity;
import com.talvitia.sududa.QQorGamesActivity;
import com.talvitia.sududa.QQorGamesWidgetActivity;
import com.talvitia.sududa.R;
import com.talvitia.sududa.database.DataHelper;
import com.talvitia.sududa.database.DatabaseHelper;
import com.talvitia.sududa.bean.SududaApplication;
import com.talvitia.sududa.bean.LoginAccount;

public class SududaWidget extends AppWidgetProvider {
	   DataHelper userDataStore;
	   DatabaseHelper dbHelper;
	   private SQLiteDatabase database;
       /**
        * Reset on every update, and null when no row is flagged as current.
        */
       LoginAccount loginAccount = null;		
	   private static final String TAG_USER_NAME = "user_name";
	   private static final String TAB_USER_LOGIN_MESSAGE = "user_login_message";
	   private static final String TAG_CURRENT_ACCOUNT = "current_account";
	   private static final String TAG_PASSWORD = "password";
	@Override
	 public void onEnabled(Context context) {
		super.onEnabled(context);
	 }

	 @Override
	 public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	 }
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// The cast requires the application context to be a SududaApplication and throws
		// otherwise.
		SududaApplication application = (SududaApplication) context.getApplicationContext();
		userDataStore = new DataHelper(context);
		// The helper and the database are kept in fields and are created only when still null.
		if (dbHelper == null) {
			dbHelper = new DatabaseHelper(context, "sududa.db3",
					2);
		}
		if (database == null) {
			database = dbHelper.getWritableDatabase();
		}
		// Selects the user name and password of rows whose current_account equals "1", and only
		// the first matching row is read.
		Cursor cur = database.query(TAB_USER_LOGIN_MESSAGE, new String[] {TAG_USER_NAME , TAG_PASSWORD}, TAG_CURRENT_ACCOUNT + "=?", new String[]{"1"}, null, null, null);
		if (cur.moveToFirst()) {
			loginAccount = new LoginAccount();
			loginAccount.setUsername(cur.getString(0));
			loginAccount.setPassword(cur.getString(1));
		} else {
			// Clears an account left over from an earlier update.
			loginAccount = null;
		}
		cur.close();

		System.out.println(dbHelper+ "****************** " + database + "dddddddddddddddd" +userDataStore +"3############" + loginAccount +"                        "+application);
		// All four loops write into this single RemoteViews, so every widget id gets identical
		// click targets.
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.sududa_widget);
		for (int i=0; i < appWidgetIds.length; i++) {
			Intent GotoPhone;
			 PendingIntent pendingIntent;             	
		     
			 // Login state is taken from the application's username, not from the loginAccount
			 // read above.
			 if (application.getUsername() != null)
		        	GotoPhone = new Intent(context, PhoneActivity.class);
		        else {
		        	GotoPhone = new Intent(context, LoginActivity.class);
		        }
		     
		     pendingIntent = PendingIntent.getActivity(context, 0, GotoPhone,0);
		        updateViews.setOnClickPendingIntent(R.id.phone_view, pendingIntent);
			 
		}
		
		for (int i=0; i < appWidgetIds.length; i++) {
	        Bundle bundle = new Bundle();
			 Intent GotoQQ;
			 PendingIntent penIntent;
		        
	        if (application.getUsername() != null)
	        	GotoQQ = new Intent(context, QQorGamesWidgetActivity.class);
	        else {
	        	GotoQQ = new Intent(context, LoginActivity.class);
	        }
			 // The QQ target gets t_big "2" and the game target gets "3", each in its own bundle.
			 bundle.putString("t_big",
					 "2");
			 GotoQQ.putExtras(bundle);
	         // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent with request code 0
	         // take this intent's new extras.
	         penIntent =PendingIntent.getActivity(context, 0, GotoQQ, PendingIntent.FLAG_UPDATE_CURRENT);
			 updateViews.setOnClickPendingIntent(R.id.qq_view, penIntent);
			 
		}
		
		for (int i=0; i < appWidgetIds.length; i++) {
	        Bundle bundle = new Bundle();
			 Intent GotoGame;
			 PendingIntent pintent;
		        
		        
		        if (application.getUsername() != null) {
		        	GotoGame = new Intent(context, QQorGamesActivity.class);
		        }
		        else {
		        	GotoGame = new Intent(context, LoginActivity.class);
		        }
		         bundle.putString("t_big", "3");
		         GotoGame.putExtras(bundle);
		         pintent = PendingIntent.getActivity(context, 0, GotoGame, PendingIntent.FLAG_UPDATE_CURRENT);
		         updateViews.setOnClickPendingIntent(R.id.game_view, pintent);
			 
		}
		
		for (int i=0; i < appWidgetIds.length; i++) {
			 Intent GotoMore;
			 PendingIntent pIntent;
			  // Like the other buttons, this one checks the logged-in username.
			  if (application.getUsername() != null)
	        	  GotoMore = new Intent(context, MainActivity.class);
	          else 
	        	  GotoMore = new Intent(context, LoginActivity.class);
			  // The more flag is sent whether the target is MainActivity or LoginActivity.
			  GotoMore.putExtra("more", true);
			  pIntent = PendingIntent.getActivity(context, 0, GotoMore, PendingIntent.FLAG_UPDATE_CURRENT);
			  updateViews.setOnClickPendingIntent(R.id.more_view, pIntent);
			  // Only this last loop pushes the views, once per widget id, after all four click
			  // targets are set.
			  appWidgetManager.updateAppWidget(appWidgetIds[i], updateViews);
		}
	
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
