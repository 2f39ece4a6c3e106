/*
 * Handles results that background work posts to PhoneActivity and updates its screen: phone number
 * look-ups, area look-ups, order errors and order results. Every message first copies "status" and
 * "tips" from its bundle into orderStatus and errorMessage and calls cancelDialog, then branches
 * on what. A successful look-up rebuilds the product list, the channel map and the sum labels in
 * that order, because each step uses the result of the one before, and then fills the sum wheel.
 * The error and order branches make prepaidButton clickable again so another order can be sent.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.talvitia.sududa.net.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

final class PhoneActivityHandler extends Handler {

    final PhoneActivity activity;

    PhoneActivityHandler(PhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        // Empty messages, such as those from PhoneQueryThread, carry an empty bundle, so both
        // fields become null here.
        activity.orderStatus = bundle.getString("status");
        activity.errorMessage = bundle.getString("tips");

        activity.cancelDialog();
        switch (msg.what) {
            case 1://根据输入的手机号查询所属运营商及地区
            {
                activity.pickMode = 3;
                try {
                    // productJsonObject is set by PhoneQueryThread before it sends message 1; an
                    // empty city marks the number as unknown, and a missing key throws into the
                    // catch below.
                    String area = activity.productJsonObject.getString("city");
                    if (area.equals("")) {
                        activity.showToast("请输入正确的电话号码！");
                        activity.phoneValid = false;
                    } else {
                        activity.phoneValid = true;
                        String isp = activity.productJsonObject.getString("type");
                        activity.areaText.setText(area + "  " + isp);
                        activity.progressDialog.cancel();
                        // The province code is kept in lastInput and then selects which products
                        // are loaded.
                        activity.lastInput = activity.getProvinceCode();
                        activity.productList = activity.getProductList(activity.lastInput);
                        // Channels are built from the product list loaded just above, so these
                        // calls must stay in this order.
                        activity.channelMaps = activity.getChannelsByProduct(activity.productList);
                        //根据商品列表构造面值选择区域及列表
                        activity.sumList = activity.buildSumLabels(activity.productList);
                        activity.initSumWheel(activity.sumList);
                    }
                } catch (JSONException e) {
                    // a look-up without city or type is no valid number either
                    activity.showToast("请输入正确的电话号码！");
                    activity.phoneValid = false;
                    e.printStackTrace();
                }

                break;
            }
            case 2:
                activity.progressDialog.cancel();
                Log.d("PhoneActivity", "GET_GET_PHONE_ATT_ERROR");
                // Message 2 carries no bundle, so errorMessage was just reset to null above.
                activity.showToast("请输入正确的电话号码！");
                activity.phoneValid = false;
                activity.pickMode = 4;
                // Clearing the field makes the user enter the number again after a failed look-up.
                activity.phoneEdit.setText("");
                break;

            // Cases 5 and 7 only close progressDialog, on top of the cancelDialog call above.
            case 5:
                activity.progressDialog.cancel();
                break;

            case 7:
                activity.progressDialog.cancel();
                break;

            // Loads products for province code "0" and shows areaCode, which must be set
            // before this message is sent.
            case 10: {
                activity.areaText.setText(activity.areaCode);
                activity.phoneValid = true;
                // Products are loaded for province "0" here, not for the code a number look-up
                // would give.
                activity.productList = activity.getProductList("0");
                Log.d("PhoneActivity", "mProducts size:" + activity.productList.size());
                activity.pickMode = 2;
                activity.channelMaps = activity.getChannelsByProduct(activity.productList);
                Log.d("PhoneActivity", "mChannelMaps size:" + activity.channelMaps.size());
                activity.channelMaps = activity.getChannelsByProduct(activity.productList);
                activity.sumList = activity.buildSumLabels(activity.productList);
                activity.initSumWheel(activity.sumList);

                break;
            }
            case 1002: {
                activity.errorMessage = bundle.getString("tips");
                // Errors that mention a certificate open NetworkManager's install dialog; any
                // other error text is shown as a toast. Both paths make the button clickable
                // again.
                if (activity.errorMessage.contains("证书")) {
                    NetworkManager.getInstance().showInstallDialog(activity.activity, activity.errorMessage);
                    activity.prepaidButton.setClickable(true);
                } else {
                    Log.d("PhoneActivity", "post_error");
                    activity.showToast(activity.errorMessage);
                    activity.prepaidButton.setClickable(true);
                }
                break;
            }
            // Connection failure: shows a toast and re-enables ordering.
            case 101:
                Toast.makeText(activity.activity, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
                activity.prepaidButton.setClickable(true);
                break;
            // Server-busy toast; PhoneQueryThread also sends this message when the reply cannot be
            // parsed as JSON.
            case 102: {
                activity.prepaidButton.setClickable(true);
                Toast.makeText(activity.activity, "服务器忙，请稍后重试！", Toast.LENGTH_SHORT).show();
                break;
            }
            case 1011: //更新余额并显示下单结果
            {
                JSONObject jsonObject;
                try {
                    // Bad JSON or a missing balance goes to the catch, which breaks before the
                    // order dialog, so the result dialog appears only for a reply that parses.
                    jsonObject = new JSONObject(bundle.getString("jsonobject"));
                    Log.d("PhoneActivity", jsonObject.toString());
                    String balance = jsonObject.getString("balance");
                    // The stored balance is only written when isValidBalance accepts it.
                    if (activity.isValidBalance(balance)) {
                        activity.mApplication.setBalance(balance);
                    }
                } catch (JSONException e) {
                    activity.showToast("服务器忙，请稍后重试！");
                    activity.prepaidButton.setClickable(true);
                    e.printStackTrace();
                    break;
                }
                NetworkManager.getInstance();
                // formatStatusText builds the dialog text from orderStatus and the tips text read
                // at the top.
                activity.errorMessage = NetworkManager.formatStatusText(activity.orderStatus, activity.errorMessage);
                activity.showOrderDialog(activity.errorMessage);
                // The pay password is cleared after every parsed result, so the next order needs
                // it typed again.
                activity.payPasswordEdit.setText("");
                activity.prepaidButton.setClickable(true);
                break;
            }
            default:
                break;
        }
    }
}
