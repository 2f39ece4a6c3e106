/*
 * Drives login, the shop configuration check, the product data download and the user info fetch
 * against the signed API, and stores the results on the shared SududaApplication. Each call builds
 * a parameter map, signs it through ApiUtil with its path, the time offset and, for most calls, a
 * password, then posts it and reads the response's root object. With a Handler set, outcomes are
 * reported as message codes and the methods mostly return false or null. Without one, results come
 * back as return values. getInstance keeps one shared instance and rebinds its activity,
 * application and handler on every call.
 */
package com.talvitia.sududa.net;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talvitia.sududa.bean.SududaApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录、检查、商品下载
 *
 */
public final class LoginUtil {
    // 程序空间
    private SududaApplication application;
    /**
     * Shared by getInstance; the public constructor still creates separate instances.
     */
    private static LoginUtil instance;
    private Activity activity;
    private Handler handler;

    private LoginUtil() {
    }

    /**
     * The integer status that login treats as success.
     */
    public final int okFlag = 1;
    public final int noFlag = 0;

    public LoginUtil(Activity activity, SududaApplication application, Handler handler) {
        this.activity = activity;
        this.application = application;
        this.handler = handler;
    }

    /**
     * 单例生成
     *
     * @param application 全局变量
     * @param activity    上下文
     * @param handler     处理器
     * @return 单例
     */
    public static LoginUtil getInstance(SududaApplication application, Activity activity, Handler handler) {
        // Later calls rebind the existing instance instead of creating a new one, so earlier
        // holders of it also see the new handler.
        if (instance == null)
            instance = new LoginUtil(activity, application, handler);
        else {
            instance.application = application;
            instance.handler = handler;
            instance.activity = activity;
        }
        return instance;
    }

    // 随机码生成
    public static String generateRandomCode() {
        // Builds one letter from A to J followed by one digit, where a remainder of 0 is replaced
        // by 1; e.g. letter index 2 and remainder 0 give "C1".
        char[] charList = "ABCDEFGHIJ".toCharArray();
        Random random = new Random();
        String result = new StringBuilder(String.valueOf(charList[random.nextInt(charList.length)])).toString();
        int i = Math.abs(random.nextInt()) % 9;
        if (i == 0)
            i = 1;
        return new StringBuilder(String.valueOf(result)).append(i).toString();
    }


    /**
     * 登录
     *
     * @param username 用户名
     * @param password 密码
     * @return json对象，有处理器或登录失败时为null
     * @throws JSONException
     */
    public final JSONObject login(String username, String password) throws JSONException, IOException {
        // Signs the username with the given password and the application's time offset; the server
        // status then selects the outcome.
        HashMap params = new HashMap();
        params.put("username", username);
        HashMap signedParams = ApiUtil.signParams(
                "/es/login?", password, params, application.getTimeOffset());
        Message message = new Message();

        JSONObject jsonObject = new JSONObject(ApiUtil.postForString(
                signedParams, this.handler)).getJSONObject("sududa");

        // The status must be numeric, and 1 means success.
        int loginflag = Integer.parseInt(jsonObject.getString("status")) ;
        if (loginflag == okFlag) {
            // Without a handler the raw response is returned, and no application fields are stored
            // on this path.
            if (this.handler == null) {
                return jsonObject;
            } else {
                //存放数据
                Bundle bundle = new Bundle();
                // The whole response goes into the bundle as a string so the receiver can rebuild
                // the JSON.
                bundle.putString("login_json", jsonObject.toString());
                message.setData(bundle);
                // 判断是否绑定me卡
                String safeCard = jsonObject.getString("sa");
                String loginName = jsonObject.getString("u");
                //  存放用户等级
                application.setUserLevel(jsonObject.getString("p"));
                // Level, name and password are stored before messaging, so the later signed calls
                // that read them from the application have them.
                application.setUsername(loginName);
                application.setPassword(password);
                //绑定了me卡，则发送me卡号
                if (!"N".equals(safeCard)) {
                    bundle.putString("safe_card_num", safeCard);
                    message.setData(bundle);
                    message.what = 9;
                    this.handler.sendMessage(message);
                } else {
                    message.what = 7;
                    bundle.putString("tips", jsonObject.getString("tips"));
                    this.handler.sendMessage(message);
                }
            }
        } else {
            // On failure it returns null without a handler; with one it sends code 2 with tips,
            // and every handler path ends by returning null.
            if (this.handler == null) {
                return null;
            }
            Bundle bundle = new Bundle();
            bundle.putString("tips", jsonObject.getString("tips"));
            message.setData(bundle);
            message.what = 2;
            this.handler.sendMessage(message);
        }
        return null;
    }


    // 商家检测
    public final boolean loadShopConfig() throws JSONException, IOException {
        // Status "1" stores the two shop links on the application and returns true, sending 1009
        // when a handler exists.
        HashMap<String, String> configParams = new HashMap<String, String>();
        configParams.put("username", application.getUsername());
        String shopresult = ApiUtil.postForString(ApiUtil.signParams(
                "/es/config?", application.getPassword(), configParams, application.getTimeOffset()), this.handler);
        Log.d("LoginUtil", "shopresult:" + shopresult);
        JSONObject configObject = new JSONObject(shopresult).getJSONObject("sududa");
        boolean result;
        if ("1".equals(configObject.getString("status"))) {
            String taobaoUrl = configObject.getString("taobao");
            String paipaiUrl = configObject.getString("paipai");
            this.application.setTaobaoUrl(taobaoUrl);
            this.application.setPaipaiUrl(paipaiUrl);
            System.out.println("setShopUrl");
            result = true;
            if (this.handler != null) {
                this.handler.sendEmptyMessage(1009);
                result = true;
            }
        } else if (this.handler != null) {
            this.handler.sendEmptyMessage(1010);
            result = false;
        } else {
            result = false;
        }
        return result;
    }

    // 检测商品数据，文件不全或强制更新时下载最新的商品数据
    public final boolean loadProductData(int updateFlag) throws IOException {
        // Files live in the external Downloads directory, or in internal storage when that
        // directory is unavailable, matching JsonUtil.readProductFile.
        File externalFilesDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File productFile;
        File channelFile;
        File game_area_File;
        if (externalFilesDir != null) {
            productFile = new File(externalFilesDir.getAbsolutePath() + "/product.txt");
            channelFile = new File(externalFilesDir.getAbsolutePath() + "/channel.txt");
            game_area_File = new File(externalFilesDir.getAbsolutePath() + "/game_area.txt");
        } else {
            externalFilesDir = activity.getFilesDir();
            productFile = new File(externalFilesDir.getAbsolutePath() + "/product.txt");
            channelFile = new File(externalFilesDir.getAbsolutePath() + "/channel.txt");
            game_area_File = new File(externalFilesDir.getAbsolutePath() + "/game_area.txt");
        }
        boolean result;
        //存在商品数据且不强制更新，则导入商品数据
        if (productFile.exists() && channelFile.exists()
                && game_area_File.exists() && updateFlag != 1) {
            // The cached path runs only when all three files exist and updateFlag is not 1; their
            // contents go straight to the application.
            String productJsonResult = JsonUtil.readFile(productFile.getAbsolutePath());
            String channelJsonResult = JsonUtil.readFile(channelFile.getAbsolutePath());
            String gameAreaResult = JsonUtil.readFile(game_area_File.getAbsolutePath());
            this.application.setProductJson(productJsonResult);
            this.application.setChannelJson(channelJsonResult);
            this.application.setGameAreaJson(gameAreaResult);
            // The method returns true only without a handler; with one it sends 1026 and returns
            // false, on both the cached and the downloaded paths.
            if (this.handler == null) {
                result = true;
            } else {
                this.handler.sendEmptyMessage(1026);
                result = false;
            }

        } else {
            //删除商品数据
            if (productFile.exists()) {
                // Old files are deleted first, so the channel file below is written from empty
                // even though its writer opens in append mode.
                productFile.delete();
            }
            if (channelFile.exists()) {
                channelFile.delete();
            }
            if (game_area_File.exists()) {
                game_area_File.delete();
            }
            // 商家渠道信息
            HashMap channelParams = new HashMap();
            channelParams.put("username", application.getUsername());
            // Channel, product and area requests are signed without a password, unlike the login,
            // config and user info calls.
            channelParams = ApiUtil.signRequestParams(
                    "/api/product_channel?", channelParams, application.getTimeOffset());
            // 商品信息
            this.application.getUserLevel();
            // 请求参数
            HashMap productParams = new HashMap();
            productParams.put("username", application.getUsername());
            // Product and area bodies are requested gzip-compressed and are decompressed into
            // their files below.
            productParams.put("gzip", "true");
            HashMap productDataParams = ApiUtil.signRequestParams("/api/product?", productParams, application.getTimeOffset());
            // 游戏区
            HashMap gameAreaRequest = new HashMap();
            gameAreaRequest.put("username", application.getUsername());
            gameAreaRequest.put("gzip", "true");
            HashMap gameareaParams = ApiUtil.signRequestParams("/api/product_area?", gameAreaRequest, application.getTimeOffset());
            // Both streams are requested and both output files opened before the channel call; the
            // product stream is only read after the channel response has arrived.
            InputStream product_inputStream =
                    ApiUtil.postForStream(productDataParams);
            FileOutputStream product_out =
                    new FileOutputStream(productFile);//获取文件的输出流
            FileOutputStream game_area_out =
                    new FileOutputStream(game_area_File);
            // 渠道信息
            String channelJsonResult = ApiUtil.postForString(channelParams, this.handler);
            InputStream gameAreaInputStream =
                    ApiUtil.postForStream(gameareaParams);

            // 解压商品数据到文件
            GzipUtil.decompress(product_inputStream, product_out);
            //读取解压后的文件内容
            String productJsonResult = JsonUtil.readFile(productFile.getAbsolutePath());

            Log.d("LoginUtil", " productJsonResult:size: | " + productJsonResult);
            // 解压游戏区数据到文件
            GzipUtil.decompress(gameAreaInputStream, game_area_out);
            //读取解压后的文件内容
            String gameAreaResult = JsonUtil.readFile(game_area_File.getAbsolutePath());

            // append stays true on every path; because the file was just deleted, the file still
            // holds only this response.
            boolean append = true;
            // IO failures while writing the channel file are only printed, and the method goes on
            // to store the in-memory JSON.
            try {
                String chmodCommand = "chmod 777 " + channelFile.getAbsolutePath();
                Runtime.getRuntime().exec(chmodCommand);
                append = true;
                //文件不存在，则自动创建
                if (!channelFile.exists()) {
                    channelFile.createNewFile();
                    append = true;
                }
                FileWriter fileWriter = new FileWriter(channelFile, append);
                //写入文件
                fileWriter.write(channelJsonResult);
                fileWriter.flush();
                //关闭文件流
                fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.d("LoginUtil", " gameAreaResult:" + gameAreaResult);
            // The application receives the downloaded strings even if the channel file write
            // failed.
            this.application.setProductJson(productJsonResult);
            this.application.setChannelJson(channelJsonResult);
            this.application.setGameAreaJson(gameAreaResult);
            if (this.handler == null) {
                result = true;
            } else {
                this.handler.sendEmptyMessage(1026);
                result = false;
            }
        }
        return result;
    }

    //  获取个人信息
    public final boolean fetchUserInfo(Activity activity, Handler handler) throws JSONException, IOException {
        // 设备id
        String deviceUuid = ApiUtil.getDeviceUuid(activity);
        //   App版名称
        String versionName = "";

        // The version name stays empty if the package lookup fails.
        PackageInfo packageInfo = null;
        PackageManager packageManager = activity.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
                versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Sends the username, device id, app version and current level, signed with the stored
        // password.
        HashMap userInfoParams = new HashMap();
        // 请求参数
        userInfoParams.put("username", application.getUsername());
        userInfoParams.put("hard", deviceUuid);
        userInfoParams.put("clientver", versionName);
        userInfoParams.put("power", this.application.getUserLevel());
        HashMap signedParams = ApiUtil.signParams(
                "/es/login_userinfo?", application.getPassword(), userInfoParams, application.getTimeOffset());

        // The request uses the instance's handler field, while the result message goes to the
        // handler parameter, which can be a different object.
        JSONObject json = new JSONObject(ApiUtil.postForString(
                signedParams, this.handler)).getJSONObject("sududa");
        // 请求返回
        Message message = new Message();
        // On status "1" JsonUtil.saveUserInfo copies the full response onto the application and
        // code 520001 is prepared; otherwise the tips go with code 520002.
        Bundle bundle = new Bundle();
        //  成功，json返回
        if ("1".equals(json.getString("status"))) {
            // 存放json字符串在bundle中
            bundle.putString("jsonobject", json.toString());
            // 保存个人信息
            JsonUtil.saveUserInfo(activity, json, application.getPassword());
            Log.d("LoginUtil", this.application.getUserLevel() + "********************************");
            //  更新userinfo试图
            message.what = 520001;
        } else {
            //  请求失败
            bundle.putString("tips", json.getString("tips"));
            message.setData(bundle);
            // Without a handler the result is true for success and false for failure; with one the
            // message is sent and false is returned either way.
            if (handler == null) {
                return false;
            }
            message.what = 520002;
        }
        message.setData(bundle);
        if (handler == null) {
            return true;
        }

        handler.sendMessage(message);
        return false;
    }


}
