/*
 * Opens the app's SQLite file through SQLiteOpenHelper and, when the file is first created, builds
 * two tables: user_login_message and cert. Both have an autoincrement _id and varchar columns.
 * onUpgrade only prints the version change, so tables created under an older version stay as they
 * are.
 */
package com.talvitia.sududa.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper
{

   final String userTableSql;
   final String certTableSql;

   public DatabaseHelper( Context context , String name , int version )
   {
      // A null factory makes SQLite use its default cursor type.
      super( context , name , null , version );

      userTableSql = "create table user_login_message(_id integer primary key autoincrement , user_name varchar(50),password varchar(50),current_account varchar(50))";
      certTableSql = "create table cert(_id integer primary key autoincrement , account varchar(50),cert varchar(50))";
   }

   @Override
   public final void onCreate( SQLiteDatabase db )
   {
      db.execSQL( userTableSql );
      db.execSQL( certTableSql );
   }

   @Override
   public final void onUpgrade( SQLiteDatabase db , int oldVersion , int newVersion )
   {
      System.out.println( "--------onUpdate Called--------" + oldVersion + "--->" + newVersion );
   }
}
