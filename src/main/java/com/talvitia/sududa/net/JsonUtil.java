/*
 * Turns server JSON into account data, Product lists and channel lists, looks up ids, channel
 * values and prices in those lists, and reads cached data files. Product JSON is reached through
 * the root object, its "list" object and the "l" array. parseProductList keeps the items of one
 * group, picks each item's level price from the user level stored on the shared SududaApplication,
 * then hands the list to sortProducts. Lookups scan linearly, take the first match, and return
 * "error" or an empty string rather than null when nothing matches.
 */
package com.talvitia.sududa.net;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.talvitia.sududa.bean.ChannelEntry;
import com.talvitia.sududa.bean.LoginAccount;
import com.talvitia.sududa.bean.Product;
import com.talvitia.sududa.bean.SududaApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    // 解析个人信息
    public static final LoginAccount parseUserInfo(JSONObject loginJson, String password) throws JSONException {
        // Numeric fields arrive as strings and go through Integer.parseInt, so a non-numeric value
        // throws NumberFormatException and a missing key throws JSONException; the password comes
        // from the caller, not the response.
        int laudit = Integer.parseInt(loginJson.getString("lo"));
        String lname = loginJson.getString("u");
        int lpoint = Integer.parseInt(loginJson.getString("p"));
        String lsafe = loginJson.getString("sa");
        String lip = loginJson.getString("li");
        String lcity = loginJson.getString("lc");
        String lctime = loginJson.getString("lt");
        int loncount = Integer.parseInt(loginJson.getString("co"));
        String lcip = loginJson.getString("ip");
        String ltips = loginJson.getString("tips");
        int lstatus = Integer.parseInt(loginJson.getString("status"));

        return new LoginAccount(laudit, lname, password, lpoint, lsafe,
                lip, lcity, lctime, loncount, lcip, ltips, lstatus);
    }

    //读取商品数据
    public static  String readProductFile(Activity activity) {
        // Uses the external Downloads directory when there is one and internal storage when it is
        // null, the same rule LoginUtil.loadProductData uses when it writes product.txt.
        File file = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (file != null) {
            file = new File(file.getAbsolutePath() + "/product.txt");
        } else {
            file = activity.getFilesDir();
            file = new File(file.getAbsolutePath() + "/product.txt");
        }
        // readFile gives an empty string when the file is missing or unreadable.
        return readFile(file.getAbsolutePath());
    }
    // 查找商品 编号
    public static String findProductValue(String productName, ArrayList<Product> products) {
        // Exact, case-sensitive name match; the first matching product wins, and "error" is
        // returned when none match, so callers test for that value rather than null.
        int i = 0;
        while (i < products.size()) {
            Product product = products.get(i);
            if (productName.equals(product.getProductName())) {
                return product.getProductId();
            }
            i += 1;
        }
        return "error";
    }
    // 按名称前缀查找商品编号
    public static String findProductValueByPrefix(String itemText, ArrayList<Product> products) {
        // Keeps the text before the first space, e.g. "Gold 10" gives "Gold"; text with no space
        // makes indexOf return -1 and substring throw StringIndexOutOfBoundsException.
        String str = itemText.substring(0, itemText.indexOf(" "));
        int i = 0;
        while (i < products.size()) {
            Product product = products.get(i);
            if (str.equals(product.getProductName())) {
                return product.getProductId();
            }
            i += 1;
        }
        return "error";
    }
    // 查找渠道值
    public static String findChannelValue(String name, ArrayList<ChannelEntry> channelEntries) {
        int i = 0;
        while (i < channelEntries.size()) {
            ChannelEntry channelEntry = channelEntries.get(i);
            Log.d("", "*****************" + name + " **************"
                    + channelEntry.getName());
            // Entries with the right name but a null value are skipped, so a later duplicate that
            // has a value can still match; an empty string means nothing matched.
            if (name.equals(channelEntry.getName()) && channelEntry.getValue() != null) {
                return channelEntry.getValue();
            }
            i += 1;
        }
        return "";
    }

    // 商品价格查找
    public static String findProductPrice(String itemText, ArrayList<Product> products, String power) {
        // Uses the same name-prefix rule as findProductValueByPrefix, and only the first product
        // with that name is priced.
        String str = itemText.substring(0, itemText.indexOf(" "));
        int i = 0;
        while (i < products.size()) {
            Product product = products.get(i);
            Log.d("", "*****************" + str + " **************"
                    + product.getProductName());
            if (!str.equals(product.getProductName())) {
                i += 1;
                continue;
            }
            // Inventory must be an integer string; zero or negative stock yields "stockout"
            // instead of a price.
            if (Integer.parseInt(product.getInventory()) <= 0) {
                str = "stockout";
            } else {
                str = "p" + power;
                String price = product.getLevelPrice();
                // A non-empty level price set by parseProductList overrides every power-based
                // choice below.
                if (price != null && !price.equals("")) {
                    str = product.getLevelPrice();
                } else if ("10".equals(power)) {
                    str = product.getAttr10();
                } else if ("13".equals(power)) {
                    // For power "13", an absent or empty attr13 falls back to attr15.
                    if (product.getAttr13() == null)
                        str = product.getAttr15();
                    else if ("".equals(product.getAttr13()))
                        str = product.getAttr15();
                    else
                        str = product.getAttr13();
                } else if ("15".equals(power)) {
                    str = product.getAttr15();
                } else if ("16".equals(power)) {
                    str = product.getAttr16();
                } else if ("17".equals(power)) {
                    str = product.getAttr17();
                } else if ("21".equals(power)) {
                    // Power "21" falls back to attr16 only when attr21 is null; an empty attr21 is
                    // returned as it is.
                    if (product.getAttr21() == null)
                        str = product.getAttr16();
                    else
                        str = product.getAttr21();
                } else if (product.getAttr13() == null) {
                    str = product.getAttr15();
                } else if ("".equals(product.getAttr13())) {
                    str = product.getAttr15();
                } else {
                    str = product.getAttr13();
                }
            }
            // The chosen attribute can itself be null when the JSON item lacked that key.
            return str;
        }
        return "error";
    }

    // 商品列表解析
    public static final ArrayList<Product> parseProductList(Activity activity, String group, String json) {
        ArrayList<Product> arrayList = new ArrayList();

        try {
            // A missing key or wrong type anywhere in this path throws JSONException, which is
            // caught below, so the result is an empty list.
            JSONObject jsonObject = new JSONObject(json).getJSONObject("sududa").getJSONObject("list");
            JSONArray array = jsonObject.getJSONArray("l");
            int i = 0;
            int length = array.length();
            while (i < length) {
                JSONObject itemObject = array.getJSONObject(i);
                // get returns the raw value, so an item is kept only when its "q" is a string
                // equal to group; a numeric "q" never matches.
                if (group.equals(itemObject.get("q"))) {
                    Product product = new Product();
                    product.setChannel(itemObject.getString("c"));
                    // Optional price attributes are set only when their keys are present.
                    if (itemObject.has("p13")) {
                        product.setAttr13(itemObject.getString("p13"));
                    }
                    product.setOrder(itemObject.getString("o"));
                    if (itemObject.has("p15")) {
                        product.setAttr15(itemObject.getString("p15"));
                    }
                    if (itemObject.has("p16")) {
                        product.setAttr16(itemObject.getString("p16"));
                    }
                    if (itemObject.has("p17")) {
                        product.setAttr17(itemObject.getString("p17"));
                    }
                    SududaApplication application = (SududaApplication) activity.getApplication();
                    // The level key is "p" plus the user level, e.g. level "15" reads "p15"; a
                    // level above 16 with no such key uses "p16", which must then exist, and a
                    // non-numeric level throws NumberFormatException, which the JSONException
                    // catch does not handle.
                    String priceKey = "p" + application.getUserLevel();
                    if (itemObject.has(priceKey)) {
                        product.setLevelPrice(itemObject.getString(priceKey));
                    } else if (Integer.parseInt(application.getUserLevel()) > 16) {
                        product.setLevelPrice(itemObject.getString("p16"));
                    }
                    if (itemObject.has("p21")) {
                        product.setAttr21(itemObject.getString("p21"));
                    }
                    // These keys are required; a missing one throws and ends the loop.
                    product.setProductId(itemObject.getString("i"));
                    product.setProductName(itemObject.getString("b"));
                    product.setProductSum(itemObject.getString("f"));
                    product.setInventory(itemObject.getString("s"));
                    product.setUnit(itemObject.getString("u"));
                    Log.d("JsonUtil", itemObject.toString());
                    arrayList.add(product);
                }
                i++;
            }
        } catch (JSONException e) {
            // A failure partway through the array keeps the products already collected, and those
            // are still sorted and returned.
            e.printStackTrace();
        }
        return sortProducts(arrayList);
    }


    // 按渠道id筛选渠道
    public static ArrayList<ChannelEntry> filterChannels(String channels, ArrayList<ChannelEntry> channelEntries) {
        ArrayList arrayList = new ArrayList();
        int i = 0;
        Log.d("JsonUtil", "getChannelsByChannelId：" + channelEntries.size());
        // Keeps entries whose channel id equals channels exactly, in their original order; the
        // list is empty when none match.
        for (; i < channelEntries.size(); i++) {
            ChannelEntry channelEntry = channelEntries.get(i);
            if (channels.equals(channelEntry.getChannelId())) {
                arrayList.add(channelEntry);
            }
        }
        return arrayList;
    }

    // 商品按排序号排序
    public static final ArrayList<Product> sortProducts(ArrayList<Product> arrayList) {
        // Exchange sort by the integer "o" value in ascending order, O(n²) and not stable; e.g.
        // orders 3,1,2 become 1,3,2 after the first swap, then 1,2,3 when positions 1 and 2 swap.
        Product[] productArray = new Product[arrayList.size()];
        productArray = arrayList.toArray(productArray);
        int i = 0;
        while (i < productArray.length - 1) {
            int j = 1 + i;
            while (j < productArray.length) {
                // A non-numeric order throws NumberFormatException, which nothing here catches.
                if (Integer.parseInt(productArray[i].getOrder()) > Integer
                        .parseInt(productArray[j].getOrder())) {
                    Product temp = productArray[i];
                    productArray[i] = productArray[j];
                    productArray[j] = temp;
                }
                j += 1;
            }
            i += 1;
        }
        // The list that was passed in is refilled in sorted order and returned, so the caller's
        // own list ends up sorted.
        arrayList.clear();
        i = 0;
        while (i < productArray.length) {
            arrayList.add(productArray[i]);
            i += 1;
        }
        return arrayList;
    }

    /**
     * Returns the raw "l" array, or null when the JSON does not have that structure.
     */
    public static JSONArray extractProductArray(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json).getJSONObject("sududa").getJSONObject("list");
            return jsonObject.getJSONArray("l");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //解析个人信息
    public static final void saveUserInfo(Activity activity, JSONObject jsonObject, String password) throws JSONException {
        // Copies the user fields onto the shared application; a missing required key throws, and
        // the setters already called stay applied.
        SududaApplication application = (SududaApplication) activity.getApplication();
        application.setUsername(jsonObject.getString("u"));
        application.setPassword(password);
        application.setRealName(jsonObject.getString("r"));
        application.setIdCard(jsonObject.getString("i"));
        application.setSex(jsonObject.getString("s"));
        application.setQq(jsonObject.getString("q"));
        application.setWangWang(jsonObject.getString("w"));
        application.setInfoCompleteFlag(jsonObject.getString("z"));
        application.setUserInfoA(jsonObject.getString("a"));
        application.setPhoneNumber(jsonObject.getString("t"));
        application.setProductVersion(jsonObject.getString("v"));
        application.setUserInfoJ(jsonObject.getString("j"));
        application.setUserInfoM(jsonObject.getString("m"));
        application.setUserLevel(jsonObject.getString("p"));
        application.setUserInfoX(jsonObject.getString("x"));
        application.setUserInfoN(jsonObject.getString("n"));
        application.setUserInfoK(jsonObject.getString("k"));
        application.setUserInfoL(jsonObject.getString("l"));
        application.setUserInfoO(jsonObject.getString("o"));
        application.setUserInfoY(jsonObject.getString("y"));
        String balance = jsonObject.getString("b");
        Log.d("*****************", balance);
        application.setBalance(balance);
        application.setUserInfoG(jsonObject.getString("g"));
        // "pe", "sc" and "p17" are optional, while "p13", "p15" and "p16" are required and
        // trimmed.
        if (jsonObject.has("pe")) {
            application.setExpireDate(jsonObject.getString("pe"));
        }
        if (jsonObject.has("sc")) {
            application.setFlagshipFlag(jsonObject.getString("sc"));
        }
        application.setDeluxeFeeInfo(jsonObject.getString("p16").trim());
        application.setProfessionalFeeInfo(jsonObject.getString("p15").trim());
        application.setBasicFeeInfo(jsonObject.getString("p13").trim());
        System.out.println(jsonObject.toString());
        if (jsonObject.has("p17")) {
            application.setFlagshipFeeInfo(jsonObject.getString("p17"));
        }
        // The values are discarded; these reads only make the method throw when "tips" or "status"
        // is missing.
        jsonObject.getString("tips");
        jsonObject.getString("status");
    }

    public static String readFile(String filePath) {
        // Reads the whole file in one read sized by available() and decodes it as UTF-8; any
        // exception is printed and leaves the empty string as the result.
        String res="";
        try{
            InputStream in = new FileInputStream(filePath);
            //获取文件的字节数
            int lenght = in.available();
            //创建byte数组
            byte[]  buffer = new byte[lenght];
            //将文件中的数据读到byte数组中
            in.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            in.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return res;
    }
}
