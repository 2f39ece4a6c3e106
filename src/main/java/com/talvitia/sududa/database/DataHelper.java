/*
 * Stores saved login accounts and per-account certificate strings in a local SQLite database,
 * opened through DatabaseHelper. The constructor opens one writable database, and every method
 * then reads or writes the user_login_message and cert tables through it until close() is called.
 * The current_account column marks the active saved user. The write paths that set it to "1" first
 * reset every row to "0", so they leave at most one row flagged. saveCert calls getCert to choose
 * between inserting a new row and updating the existing one.
 */
package com.talvitia.sududa.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talvitia.sududa.bean.LoginAccount;

public final class DataHelper
{
   /**
    * Passed to SQLiteOpenHelper as the schema version; raising it makes the helper call onUpgrade,
    * which only prints the old and new numbers.
    */
   private static int version = 2;
   private DatabaseHelper helper;
   private SQLiteDatabase database;

   public DataHelper( Context context )
   {
      if ( helper == null )
      {
         helper = new DatabaseHelper( context , "sududa.db3" , version );
      }
      if ( database == null )
      {
         // On the first open this creates the file and runs DatabaseHelper.onCreate; it throws if
         // the database cannot be opened for writing.
         database = helper.getWritableDatabase();
      }
   }

   /**
    * Sets current_account to loginflag and, only when password is non-null, replaces the stored
    * password; a null password keeps the old one. Returns how many rows matched the user name, so
    * 0 means the user is unknown.
    */
   public final int updateLoginPassword( String username , String password , String loginflag )
   {
      ContentValues cv = new ContentValues();
      if ( password != null )
      {
         cv.put( "password" , password );
      }
      cv.put( "current_account" , loginflag );
      // Clearing every row to "0" first leaves only this user flagged after the next update; if
      // username has no row, every row ends at "0".
      if ( "1".equals( loginflag ) )
      {
         ContentValues others = new ContentValues();
         others.put( "current_account" , "0" );
         database.update( "user_login_message" , others , null , null );
      }
      return database.update( "user_login_message" , cv , "user_name=?" , new String[] { username } );

   }

   /**
    * True when at least one row has this user name; several duplicate rows still give true.
    */
   public final Boolean hasUserLoginMessage( String userName )
   {
      Boolean found = false;
      Cursor cursor = database.query( "user_login_message" , null , "user_name=?" , new String[] { userName } , null , null , null );

      if ( cursor.moveToFirst() )
         found = true;

      cursor.close();

      return found;
   }

   /**
    * Returns the new row id from insert (or -1 if the insert fails) when no cert exists yet,
    * otherwise the number of rows updated. For example, a first save might give 5, a later save 1.
    */
   public final Long saveCert( String account , String cert )
   {
      ContentValues cv;
      long arg = 0;
      if ( getCert( account ) == null )
      {
         //是第一次登陆的用户      
         cv = new ContentValues();
         cv.put( "account" , account );
         cv.put( "cert" , cert );
         arg = database.insert( "cert" , null , cv );
         Log.d( "DataHelper" , "save cert()1: uid:" + arg );
      } else
      {
         cv = new ContentValues();
         cv.put( "account" , account );
         cv.put( "cert" , cert );
         arg = database.update( "cert" , cv , "account =?" , new String[] { account } );
         Log.d( "DataHelper" , "save cert()2: uid:" + arg );
      }
      return arg;
   }

   /**
    * Closes the database and then the helper; the instance cannot be used for queries afterwards.
    */
   public final void close()
   {
      if ( database.isOpen() )
      {
         database.close();
      }
      if ( helper != null )
      {
         helper.close();
      }
   }

   public final SQLiteDatabase getDatabase()
   {
      return database;
   }

   /**
    * Marks the new user as the only current account by resetting all flags to "0" before inserting
    * a row with "1". No existing row is looked up, so each call adds a row even for a user name
    * already stored.
    */
   public final Long saveUserLoginMessage( String username , String password )
   {
      ContentValues cv = new ContentValues();
      cv.put( "current_account" , "0" );
      database.update( "user_login_message" , cv , null , null );

      ContentValues values = new ContentValues();
      values.put( "user_name" , username );
      values.put( "password" , password );
      values.put( "current_account" , "1" );
      // "_id" is only used by insert when values is empty; the result is the new row id or -1 on
      // failure.
      long arg = database.insert( "user_login_message" , "_id" , values );
      Log.d( "DataHelper" , "SaveUserLoginMessage(): uid:" + arg );
      return arg;
   }

   /**
    * Returns "" when no row matches, and the first matching row's password when several do.
    */
   public final String getPassword( String username )
   {
      Cursor cursor = database.query( "user_login_message" , new String[] { "password" } , "user_name=?" , new String[] { username } , null , null , null );
      String result = "";
      if ( cursor.moveToFirst() )
         result = cursor.getString( 0 );
      cursor.close();
      return result;
   }

   /**
    * Prefers a row whose current_account is "2". Otherwise it falls back to the first row the
    * table returns, with no ordering. Returns null only when the table is empty.
    */
   public final LoginAccount getLastLoginUser()
   {
      LoginAccount account = null;
      Cursor cursor = database.query( "user_login_message" , new String[] { "user_name" , "password" } , "current_account=?" , new String[] { "2" } , null , null , null );
      if ( cursor.moveToFirst() )
      {
         account = new LoginAccount();
         account.setUsername( cursor.getString( 0 ) );
         account.setPassword( cursor.getString( 1 ) );
      } else
      {
         // The first cursor is closed before the variable is reused, so only the second one is
         // left for the final close.
         cursor.close();
         cursor = database.query( "user_login_message" , new String[] { "user_name" , "password" } , null , null , null , null , null );
         if ( cursor.moveToFirst() )
         {
            account = new LoginAccount();
            account.setUsername( cursor.getString( 0 ) );
            account.setPassword( cursor.getString( 1 ) );
         }
      }
      cursor.close();
      return account;
   }

   /**
    * Returns null when the account has no cert row; saveCert depends on this null to decide on an
    * insert.
    */
   public final String getCert( String userName )
   {
      String cert = null;
      Cursor cursor = database.query( "cert" , new String[] { "cert" } , "account=?" , new String[] { userName } , null , null , null );
      if ( cursor.moveToFirst() )
         cert = cursor.getString( 0 );
      cursor.close();
      return cert;
   }

   /**
    * Deletes every row with this user name, including duplicates, and returns the count removed.
    */
   public final int deleteUserLoginMessage( String username )
   {
      return database.delete( "user_login_message" , "user_name=?" , new String[] { username } );
   }

   /**
    * Returns the row flagged "1", or null when none is flagged, for example after
    * updateLoginPassword was called for an unknown user.
    */
   public final LoginAccount getCurrentLoginUser()
   {
      LoginAccount account = null;
      Cursor cursor = database.query( "user_login_message" , new String[] { "user_name" , "password" } , "current_account=?" , new String[] { "1" } , null , null , null );
      if ( cursor.moveToFirst() )
      {
         account = new LoginAccount();
         account.setUsername( cursor.getString( 0 ) );
         account.setPassword( cursor.getString( 1 ) );
      }
      cursor.close();
      return account;
   }

   public final int deleteCert( String userName )
   {
      return database.delete( "cert" , "account=?" , new String[] { userName } );
   }
}
