/*
 * Drives a phone top-up screen. The typed number is matched against an area table read from an
 * asset, and the resulting area text selects the province code and carrier type used to filter the
 * cached product JSON. The filtered products feed a sum wheel and a channel wheel. Choosing a sum
 * lists the channels that sell it, preselects the cheapest one for the user's level and shows that
 * price. The price lookups also leave productId and provinceId behind, and the recharge button
 * sends those with the hashed payment password and a timestamped order number, passing the handler
 * to the network call. productList, channelMaps, channelList and sumList are shared fields that
 * the lookups and click cases read by wheel index, so they must stay aligned with what each wheel
 * shows.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitia.sududa.bean.Coordinate;
import com.talvitia.sududa.bean.Product;
import com.talvitia.sududa.bean.SududaApplication;
import com.talvitia.sududa.bean.TextPair;
import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.JsonUtil;
import com.talvitia.sududa.net.Md5Util;
import com.talvitia.sududa.net.NetworkManager;
import com.talvitia.sududa.ui.ContactAdapter;
import com.talvitia.sududa.wheel.ArrayWheelAdapter;
import com.talvitia.sududa.wheel.WheelView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机话费充值界面
 */
public class PhoneActivity extends SududaActivity implements View.OnClickListener,
		View.OnFocusChangeListener, TextView.OnEditorActionListener {
	private ImageView backButton;
	private Button mSumPickDoneButton;
	private Button mChannelPickDoneButton;
	ImageView clearPwdIcon;
	ImageView clearPhoneIcon;
	private ImageView contactIcon;
	Button prepaidButton;
	private Button sumButton;
	private Button channelButton;
	Dialog orderDialog;

	EditText phoneEdit;
	/**
	 * Compared with "1" in showOrderDialog to pick the success image; any other value, including
	 * null, shows the pending image.
	 */
	String orderStatus;
	/**
	 * Set by lookupArea; null or empty there means the number was not recognised.
	 */
	String areaCode;
	EditText payPasswordEdit;
	ArrayList sumList;
	/**
	 * While this is 4, the sum and channel buttons refuse to open their wheels until the phone
	 * number is valid.
	 */
	int pickMode = 4;
	String lastInput = "";
	Dialog sumDialog;
	Dialog channelDialog;
	Dialog contactDialog;
	ProgressDialog progressDialog;
	WheelView sumWheel;
	WheelView channelWheel;
	private ListView contactListView;
	private EditText contactSearchEdit;

	private String username;
	private String powerType;
	String errorMessage;
	/**
	 * Gate read by the recharge, sum and channel clicks alongside the number length.
	 */
	boolean phoneValid;
	JSONObject productJsonObject;
	/**
	 * Products for the current province and carrier. Every price and channel lookup scans it, so
	 * it must be filled before any wheel is built.
	 */
	ArrayList productList;
	ArrayList contacts = new ArrayList();
	/**
	 * Maps channel display name to channel id. Names come from wheel and button texts, so a name
	 * missing here yields a null id.
	 */
	HashMap channelMaps;
	/**
	 * Channel names in wheel order. channel_pick_done reads it at the wheel's current index, so it
	 * must be the same list the wheel was built from.
	 */
	private ArrayList channelList = new ArrayList();
	private String productJson;
	private String channelJson;
	/**
	 * Written by the price lookups from the area text and sent as the province of the order.
	 */
	private String provinceId;
	/**
	 * Left by the last price lookup that matched; this is the product that gets ordered.
	 */
	private String productId;
	private String appVersion;
	/**
	 * Built at recharge time and shown later by showOrderDialog, which also reads orderTime.
	 */
	private String orderNum;
	private Date orderTime;
	private TextView titleText;
	private TextView prepaidSumText;
	TextView areaText;
	Activity activity;
	/**
	 * Key-to-value pairs from the asset, filled by loadAreaCodes on each onCreate. Because the map
	 * is static, a later load overwrites equal keys rather than adding entries.
	 */
	private static HashMap areaCodes = new HashMap();
	/**
	 * Maps province name to two-digit code, with "全国" mapped to "0"; getProvinceCode looks for
	 * these names inside the area text.
	 */
	private static HashMap provinceCodes;

	/**
	 * Receives message 2 (with errorMessage set) or 10 from lookupArea, and is passed to the
	 * contact adapter and to the order request.
	 */
	Handler handler = new PhoneActivityHandler(this);

	ContactAdapter contactAdapter;

	static {
		// Filled once per class load. Because the map is a HashMap, getProvinceCode sees the
		// entries in no fixed order and returns the first name contained in the area text.
		provinceCodes = new HashMap();
		provinceCodes.put("全国", "0");

		provinceCodes.put("北京", "11");
		provinceCodes.put("天津", "12");
		provinceCodes.put("河北", "13");
		provinceCodes.put("山西", "14");
		provinceCodes.put("内蒙古", "15");

		provinceCodes.put("辽宁", "21");
		provinceCodes.put("吉林", "22");
		provinceCodes.put("黑龙江", "23");

		provinceCodes.put("上海", "31");
		provinceCodes.put("江苏", "32");
		provinceCodes.put("浙江", "33");
		provinceCodes.put("安徽", "34");
		provinceCodes.put("福建", "35");
		provinceCodes.put("江西", "36");
		provinceCodes.put("山东", "37");

		provinceCodes.put("河南", "41");
		provinceCodes.put("湖北", "42");
		provinceCodes.put("湖南", "43");
		provinceCodes.put("广东", "44");
		provinceCodes.put("广西", "45");
		provinceCodes.put("海南", "46");

		provinceCodes.put("重庆", "50");
		provinceCodes.put("四川", "51");
		provinceCodes.put("贵州", "52");
		provinceCodes.put("云南", "53");
		provinceCodes.put("西藏", "54");

		provinceCodes.put("陕西", "61");
		provinceCodes.put("甘肃", "62");
		provinceCodes.put("青海", "63");
		provinceCodes.put("宁夏", "64");
		provinceCodes.put("新疆", "65");

	}

	/**
	 * Returns the index of the first smallest value, since only a strictly smaller one replaces
	 * the minimum; for {12.5, 9.8, 9.8} it returns 1. An empty array throws at f[0], and a null
	 * element throws when unboxed.
	 */
	private static int findMinIndex(Float[] f) {
		int min = 0;
		float minValue = f[min];
		for (int i = 0; i < f.length; i++) {
			Log.d("PhoneActivity", "sum:" + f[i] + " item:" + i);
			if (minValue > f[i]) {
				minValue = f[i];
				min = i;
			}
		}
		Log.d("PhoneActivity", "result:" + min);
		return min;
	}

	/**
	 * Scores each channel name by its price for sumValue and returns the index of the cheapest.
	 * For each name it maps to an id, collects that channel's products and prices the matching
	 * label through getSumValue. That call rewrites productId and provinceId for every channel
	 * scored, so initChannelWheel reprices the chosen channel afterwards. Example: A priced 29.5,
	 * B without the sum scored 30.1 and channel "5" scored 100, so A's index is returned. A price
	 * that is not a number throws NumberFormatException.
	 */
	private int findBestChannelIndex(String[] strings, String sumValue) {
		Float[] bestPrices = new Float[strings.length];
		for (int i = 0; i < strings.length; i++) {
			String name = strings[i];
			String channelId = (String) channelMaps.get(name);

			ArrayList matchedProducts = new ArrayList();
			for (int j = 0; j < productList.size(); j++) {
				Product e = (Product) productList.get(j);
				if (e.getChannel().equals(channelId)) {
					matchedProducts.add(e);
				}
			}
			// buildSumLabels sorts matchedProducts in place; the list is local, so productList
			// keeps its order.
			ArrayList sumLabels = buildSumLabels(matchedProducts);
			String[] possibleSums = new String[sumLabels.size()];
			sumLabels.toArray(possibleSums);

			for (int j = 0; j < possibleSums.length; j++) {
				if (possibleSums[j].equals(sumValue)) {
					String price = getSumValue(
							matchedProducts, (String) sumLabels.get(j));
					// a channel without a price for the user's level ranks last
					bestPrices[i] = price == null || "".equals(price) ? Float.MAX_VALUE
							: Float.parseFloat(price);
				}
			}
			Log.d("PhoneActivity", strings[i] + " " + channelId + ":"
					+ bestPrices[i]);

			// channels without a price for this sum, and channel 5, rank last
			if (bestPrices[i] == null) {
				bestPrices[i] = Float.valueOf(30.1F);
			}
			if ((channelId != null) && (channelId.equals("5"))) {
				bestPrices[i] = Float.valueOf(100.0F);
			}
		}
		return findMinIndex(bestPrices);
	}

	/**
	 * Side effect: each product whose sum matches overwrites productId and provinceId, so the last
	 * match wins. These fields feed the recharge order. "21" reads attr21, as the shown price does.
	 */
	private String getSumValue(ArrayList list, String pickSumLabel) {
		String result = "";
		// Cuts the label at the first "元", so "30 元" becomes "30". A label without "元" gives
		// indexOf -1, and substring throws StringIndexOutOfBoundsException.
		String pickSum = pickSumLabel.substring(0, pickSumLabel.indexOf("元"))
				.trim();
		for (int j = 0; j < list.size(); j++) {
			Product p = (Product) list.get(j);
			if (p.getProductSum().equals(pickSum)) {
				productId = p.getProductId();
				provinceId = getProvinceCode();

				// Power types "13" and the default use attr13, or attr15 when attr13 is null or
				// empty. "15", "16" and "21" read their own attribute directly.
				if (powerType.equals("13"))
					result = (p.getAttr13() != null) && (!"".equals(p.getAttr13())) ? p
							.getAttr13() : p.getAttr15();
				else if (powerType.equals("15"))
					result = p.getAttr15();
				else if (powerType.equals("16"))
					result = p.getAttr16();
				else if (powerType.equals("21"))
					result = p.getAttr21();
				else {
					result = (p.getAttr13() != null)
							&& (!"".equals(p.getAttr13())) ? p.getAttr13() : p
							.getAttr15();
				}
			}
		}
		// Stays "" when no product has the sum, and findBestChannelIndex turns "" into
		// Float.MAX_VALUE.
		return result;
	}

	/**
	 * Applies the same price rule as getSumValue but only to products on channelId, so it prices
	 * one specific channel. The last matching product wins and also sets productId and provinceId.
	 * It returns "" when the channel has no product for the sum, which callers show as "=  元". A
	 * null channelId throws NullPointerException once a product with the sum is reached.
	 */
	private String getPrepaidSumByPickSumAndChannelId(ArrayList list,
			String channelId, String pickSumLabel) {
		String result = "";
		String pickSum = pickSumLabel.substring(0, pickSumLabel.indexOf("元"))
				.trim();
		for (int j = 0; j < list.size(); j++) {
			Product p = (Product) list.get(j);
			if (p.getProductSum().equals(pickSum)) {
				Log.d("PhoneActivity", "getPrepaidSumByPickSumAndChannelId:"
						+ channelId + " " + p.getChannel() + " power:"
						+ powerType);
				if (channelId.equals(p.getChannel())) {
					if (powerType.equals("13"))
						result = (p.getAttr13() != null) && (!"".equals(p.getAttr13())) ? p
								.getAttr13() : p.getAttr15();
					else if (powerType.equals("15"))
						result = p.getAttr15();
					else if (powerType.equals("16"))
						result = p.getAttr16();
					else if (powerType.equals("21"))
						result = p.getAttr21();
					else {
						result = (p.getAttr13() != null)
								&& (!"".equals(p.getAttr13())) ? p.getAttr13()
								: p.getAttr15();
					}

					productId = p.getProductId();
					provinceId = getProvinceCode();
				}
			}
		}
		return result;
	}

	/**
	 * Lists the names of channels that sell the given sum label, in productList order and without
	 * duplicates. Each product's channel id is turned back into a name by scanning channelMaps
	 * values. With no match the name stays "", so "" can enter the list, and if two names share an
	 * id the last one iterated wins. The label must contain "元", as in getSumValue.
	 */
	private ArrayList getChannelsBySum(ArrayList list, String sumValue) {
		ArrayList result = new ArrayList();
		String sum = sumValue.substring(0, sumValue.indexOf("元")).trim();
		for (int j = 0; j < list.size(); j++) {
			Product p = (Product) list.get(j);
			if (p.getProductSum().equals(sum)) {
				String channelName = "";
				for (Iterator iterator = channelMaps.entrySet()
						.iterator(); iterator.hasNext();) {
					Map.Entry entry = (Map.Entry) iterator.next();
					Object key = entry.getKey();
					Object value = entry.getValue();

					if (p.getChannel().equals(value.toString())) {
						channelName = key.toString();
					}
				}
				Log.d("PhoneActivity",
						"getChannelsBySum:" + channelName + " mChannelMaps size:"
								+ channelMaps.size());
				if (!result.contains(channelName))
					result.add(channelName);
			}
		}
		return result;
	}

	/**
	 * Builds a channel name to id map from the cached channel JSON (path sududa.list.l, "i" for
	 * id, "c" for name), keeping only channels that some product in list uses. It also refills
	 * channelList with the same names in first-seen order. For a repeated name the first id found
	 * is kept. A JSON error is printed and the map built so far is returned, possibly after
	 * channelList was already cleared. The scan costs products times channels.
	 */
	HashMap getChannelsByProduct(ArrayList list) {
		HashMap result = new HashMap();
		try {
			JSONObject respJo = new JSONObject(channelJson);
			JSONArray listArray = respJo.getJSONObject("sududa")
					.getJSONObject("list").getJSONArray("l");
			if (channelList.size() != 0) {
				channelList.clear();
			}
			for (int i = 0; i < list.size(); i++)
				for (int j = 0; j < listArray.length(); j++) {
					JSONObject el = listArray.getJSONObject(j);
					String channelId = el.getString("i");
					if (((Product) list.get(i)).getChannel().equals(channelId)) {
						String channelName = el.getString("c");
						if (!result.containsKey(channelName)) {
							result.put(channelName, channelId);
							if (!channelList.contains(channelName)) {
								channelList.add(channelName);
							}
						}
					}
				}
			for (Iterator localIterator = channelList.iterator(); localIterator
					.hasNext();) {
				String channel = (String) localIterator.next();
				Log.d("PhoneActivity", "getChannelByProduct:" + channel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads the whole asset as GB2312 one char at a time, splits it on commas and stores each
	 * entry "X-Y" as Y mapped to X, splitting at the first dash, so "a-b-c" stores "b-c" to "a".
	 * An entry without a dash gives index -1, and substring throws
	 * StringIndexOutOfBoundsException, which the IOException catch does not handle. Line breaks
	 * and spaces stay inside keys and values.
	 */
	private void loadAreaCodes() {
		try {
			InputStream is = getAssets().open("areacode.txt");
			InputStreamReader isr = new InputStreamReader(is, "GB2312");
			int k = 0;
			StringBuffer sbr = new StringBuffer();
			while ((k = isr.read()) != -1) {
				sbr.append((char) k);
			}
			isr.close();
			is.close();
			String[] list = sbr.toString().split(",");
			for (int i = 0; i < list.length; i++) {
				int index = list[i].indexOf("-");
				String area = list[i]
						.substring(index + 1, list[i].length());
				String code = list[i].substring(0, index);
				areaCodes.put(area, code);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads every phone row (display_name, and the number column data1) into contacts as TextPairs
	 * and binds a new adapter. contactListView must already be found, as onCreate does.
	 * startManagingCursor leaves the cursor's lifecycle to the activity, unlike searchContacts,
	 * which closes its own.
	 */
	private void loadContacts() {
		Cursor cursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { "display_name", "data1" }, null, null, null);
		startManagingCursor(cursor);
		if (contacts.size() > 0) {
			contacts.clear();
		}
		while (cursor.moveToNext()) {
			contacts.add(new TextPair(cursor.getString(0), cursor.getString(1)));
		}

		contactAdapter = new ContactAdapter(this, this.handler, contacts);
		contactListView.setAdapter(contactAdapter);
		contactListView.setOnItemClickListener(new ContactPickListener(this));
	}

	/**
	 * Rebuilds the channel dialog from channelList, so callers must refresh channelList for
	 * sumValue first, as initSumWheel and sum_pick_done do. A new Dialog replaces the previous one
	 * on each call. With channels present it preselects the cheapest, then sets the channel button
	 * and the shown price. With none, the wheel is empty and the button and price keep their old
	 * texts.
	 */
	private void initChannelWheel(String sumValue) {
		channelDialog = new Dialog(this, R.style.MyDialogStyleBottom);
		channelDialog.setContentView(R.layout.dialog_channel_select);
		channelWheel = ((WheelView) channelDialog
				.findViewById(R.id.channel));
		mChannelPickDoneButton = ((Button) channelDialog
				.findViewById(R.id.channel_pick_done));
		// textSize is static and shared by every wheel, so it is set again before each
		// resetVisibleItems.
		WheelView.textSize = getWheelSize();
		channelWheel.resetVisibleItems();
		channelWheel.setCyclic(false);
		String[] strings = new String[channelList.size()];
		channelList.toArray(strings);
		channelWheel.setViewAdapter(new ArrayWheelAdapter(strings, (byte) 0));
		Log.d("PhoneActivity", "strings:size" + strings.length);
		for (int i = 0; i < strings.length; i++) {
			Log.d("PhoneActivity", "strings:" + strings[i]);
		}

		if (strings.length > 0) {
			int item = findBestChannelIndex(strings, sumValue);
			channelWheel.setCurrentItem(item);

			this.channelButton.setText(strings[item]);
			String key = (String) channelMaps.get(this.channelButton.getText()
					.toString());
			Log.d("PhoneActivity", "initChannelWheel:name: " + strings[item]
					+ " id:" + key + " item:" + item);
			// This repricing runs after findBestChannelIndex, so productId and provinceId end on
			// the chosen channel rather than on the last channel scored.
			String tempText = getPrepaidSumByPickSumAndChannelId(
					this.productList, key, this.sumButton.getText().toString());
			prepaidSumText.setText("= " + tempText + " 元");
		}
		mChannelPickDoneButton.setOnClickListener(this);
	}

	/**
	 * Sorts list in place with FloatValueComparator and returns one "<sum> 元" label per distinct
	 * sum in that order; two products with sum "30" give a single "30 元".
	 */
	final ArrayList buildSumLabels(ArrayList list) {
		Collections.sort(list, new FloatValueComparator(this));
		ArrayList result = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			Product p = (Product) list.get(i);
			if (!result.contains(p.getProductSum() + " 元"))
				result.add(p.getProductSum() + " 元");
		}
		return result;
	}

	/**
	 * Puts back the placeholder texts and a zero price.
	 */
	final void resetLabels() {
		areaText.setText("号码归属地");
		channelButton.setText("渠道选择");
		sumButton.setText("充值金额");
		prepaidSumText.setText("= 0.0元");
	}

	/**
	 * Shows the order summary from fields set by the recharge click. The status argument is only
	 * displayed, while the icon follows the orderStatus field. A new Dialog is built on every
	 * call.
	 */
	public final void showOrderDialog(String status) {
		orderDialog = new Dialog(this, R.style.MyDialogStyleContact);
		orderDialog.setContentView(R.layout.dialog_recharge_message_s);
		((TextView) orderDialog.findViewById(R.id.title)).setText("手机话费");
		TextView orderNumText = (TextView) orderDialog
				.findViewById(R.id.order_num);
		TextView drawingAccountText = (TextView) orderDialog
				.findViewById(R.id.drawing_account);
		TextView dealAccountText = (TextView) orderDialog
				.findViewById(R.id.deal_account);
		TextView productText = (TextView) orderDialog
				.findViewById(R.id.product);
		TextView dealSumText = (TextView) orderDialog
				.findViewById(R.id.deal_sum);
		TextView orderStatusText = (TextView) orderDialog
				.findViewById(R.id.order_status);
		TextView orderTimeText = (TextView) orderDialog
				.findViewById(R.id.order_time);

		ImageView pendingImage = (ImageView) orderDialog
				.findViewById(R.id.pending_img);

		if ("1".equals(orderStatus))
			pendingImage.setBackgroundDrawable(mResources
					.getDrawable(R.drawable.order_success));
		else {
			pendingImage.setBackgroundDrawable(mResources
					.getDrawable(R.drawable.order_pending));
		}

		Button confirmButton = (Button) orderDialog.findViewById(R.id.confirm);
		confirmButton.setOnClickListener(new CancelDialogClickListener(this));

		orderNumText.setText(orderNum);
		drawingAccountText.setText(this.mApplication.getUsername());
		dealAccountText.setText(this.phoneEdit.getText().toString());
		productText.setText(this.channelButton.getText());
		String orderSumStr = this.prepaidSumText.getText().toString();
		// From "= 29.5 元", indexOf("= ") is 0, so the text from index 1 is " 29.5 元", with its
		// leading space kept.
		dealSumText.setText(orderSumStr.substring(orderSumStr.indexOf("= ") + 1));
		orderStatusText.setText(status);
		orderTimeText.setText(MessageFormat.format("{0,date,yyyy-MM-dd HH:mm}",
				new Object[] { this.orderTime }));
		orderDialog.show();
	}

	/**
	 * Returns the code of the first province name found inside the area text, or "0" when none is
	 * found; an area text containing "广东" gives "44".
	 */
	public final String getProvinceCode() {
		String result = "0";
		String areaName = areaText.getText().toString();
		for (Iterator it = provinceCodes.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (areaName.contains(entry.getKey().toString().trim())) {
				result = entry.getValue().toString();
				break;
			}
		}
		return result;
	}

	/**
	 * Filters the cached product JSON (sududa.list.l) for the province and carrier and maps each
	 * kept element to a Product. The carrier type comes from the area text: 100, 101 or 102 for
	 * the three carrier words, otherwise 103. Price attributes are set only when present, while
	 * "c", "i", "b", "o", "f" and "u" are required. A missing one raises JSONException, which
	 * stops the loop and returns the products collected so far, still passed through
	 * JsonUtil.sortProducts.
	 */
	public final ArrayList getProductList(String provinceCode) {
		ArrayList matchedProducts = new ArrayList();
		try {
			JSONObject respJo = new JSONObject(productJson);
			JSONArray listArray = respJo.getJSONObject("sududa")
					.getJSONObject("list").getJSONArray("l");
			int len = listArray.length();
			int type = 103;
			String area = areaText.getText().toString();
			if (area.contains("移动"))
				type = 100;
			else if (area.contains("联通"))
				type = 101;
			else if (area.contains("电信")) {
				type = 102;
			}
			for (int j = 0; j < len; j++) {
				JSONObject obj = listArray.getJSONObject(j);
				Object v = obj.get("v");
				// A product is kept when its "v" is this province or "0", its "q" is "1" and its
				// "t" equals the type. These are equals checks on Object, so "v" and "q" only
				// match when the JSON holds strings.
				if ((!provinceCode.equals(v)) && (!"0".equals(v)))
					continue;
				Object q = obj.get("q");
				if ((!"1".equals(q))
						|| (!String.valueOf(type)
								.equals(obj.getString("t"))))
					continue;
				Product p = new Product();
				Log.d("PhoneActivity", obj.toString());
				p.setChannel(obj.getString("c"));
				Log.d("PhoneActivity",
						"***************************c:" + obj.getString("c"));
				p.setProductId(provinceCode);
				if (obj.has("p13"))
					p.setAttr13(obj.getString("p13"));
				if (obj.has("p14"))
					p.setAttr14(obj.getString("p14"));
				if (obj.has("p15"))
					p.setAttr15(obj.getString("p15"));
				if (obj.has("p16"))
					p.setAttr16(obj.getString("p16"));
				if (obj.has("p17"))
					p.setAttr17(obj.getString("p17"));
				if (obj.has("p21"))
					p.setAttr21(obj.getString("p21"));
				// This overwrites the provinceCode set above; "i" is the product id that gets stored.
				p.setProductId(obj.getString("i"));
				p.setProductName(obj.getString("b"));
				p.setOrder(obj.getString("o"));
				p.setProductSum(obj.getString("f"));
				p.setUnit(obj.getString("u"));
				matchedProducts.add(p);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return JsonUtil.sortProducts(matchedProducts);
	}

	/**
	 * Fills the sum wheel from list and preselects "30 元" if present, otherwise the middle label,
	 * so 5 labels without it select index 2. sum_pick_done later reads sumList at the wheel index,
	 * so list must hold sumList's labels in the same order. An empty list throws at strings[item].
	 * The method then lists the channels for that sum and rebuilds the channel wheel.
	 */
	final void initSumWheel(ArrayList list) {
		WheelView.textSize = getWheelSize();
		sumWheel.resetVisibleItems();
		sumWheel.setCyclic(false);
		String[] strings = new String[list.size()];
		list.toArray(strings);
		sumWheel.setViewAdapter(new ArrayWheelAdapter(strings, (byte) 0));
		int item = strings.length / 2;
		for (int i = 0; i < strings.length; i++)
			if (strings[i].equals("30 元"))
				item = i;
		sumWheel.setCurrentItem(item);
		sumButton.setText(strings[item]);
		channelList = getChannelsBySum(productList,
				sumButton.getText().toString());
		Log.d("PhoneActivity", "initSumWheel size:" + channelList.size() + " "
				+ "sum:" + strings[item]);
		initChannelWheel(strings[item]);
		sumWheel.setOnClickListener(this);
	}

	/**
	 * Returns the map signed by ApiUtil.signRequestParams for method, built from the stored
	 * username and the current phone text, passing along the application's time offset.
	 */
	public final HashMap buildRequest(String method) {
		HashMap arguments = new HashMap();
		arguments.put("username", this.username);
		arguments.put("phone", this.phoneEdit.getText().toString());
		return ApiUtil.signRequestParams(method, arguments,
				this.mApplication.getTimeOffset());
	}

	public void clearPasswordEdit(View view) {
		this.payPasswordEdit.setText("");
		this.clearPwdIcon.setVisibility(View.GONE);
	}

	public void clearPoneEdit(View view) {
		this.phoneEdit.setText("");
		this.clearPhoneIcon.setVisibility(View.GONE);
	}

	/**
	 * Looks up the full string first, then its first three characters, so "1234567" falls back to
	 * "123". A string shorter than three characters that misses the first lookup throws
	 * StringIndexOutOfBoundsException. The outcome goes to the handler as message 2, with
	 * errorMessage set, or as message 10.
	 */
	public final void lookupArea(String identifyingStr) {
		areaCode = ((String) areaCodes.get(identifyingStr));
		if ((areaCode == null) || ("".equals(areaCode))) {
			areaCode = ((String) areaCodes.get(identifyingStr.substring(0, 3)));
		}
		if (("".equals(areaCode)) || (areaCode == null)) {
			errorMessage = "请输入正确的电话号码！";
			this.handler.sendEmptyMessage(2);
		} else {
			this.handler.sendEmptyMessage(10);
		}
	}

	/**
	 * Replaces contacts with rows whose name or number contains keywords, using LIKE with % on
	 * both sides. A % or _ typed in keywords acts as a wildcard, and an empty keyword matches
	 * every row with a non-null name or number.
	 */
	public final void searchContacts(String keywords) {
		Cursor cursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { "display_name", "data1" },
				"display_name like ?" + " or " + "data1" + " like ?",
				new String[] { "%" + keywords + "%", "%" + keywords + "%" },
				null);

		if (contacts.size() > 0) {
			contacts.clear();
		}
		while (cursor.moveToNext()) {
			Log.d("PhoneActivity", cursor.getString(0) + " : "
					+ cursor.getString(1));
			contacts.add(new TextPair(cursor.getString(0), cursor.getString(1)));
		}
		// The rows are copied, so the cursor of this search is closed at once.
		cursor.close();
		contactAdapter = new ContactAdapter(this, this.handler, contacts);
		contactListView.setAdapter(contactAdapter);
		contactListView.setOnItemClickListener(new ContactPickListener(this));
	}

	@Override
	public void onBackPressed() {
		// The prepaid button is made clickable again here because the recharge click disables it
		// while an order is sent.
		Coordinate.set(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
		this.prepaidButton.setClickable(true);
	}

	@Override
	public void onClick(View view) {
		String phone = this.phoneEdit.getText().toString();
		int phoneLength = phone.length();
		switch (view.getId()) {
		// Closes with the same right-slide animation pair that onBackPressed uses.
		case R.id.btn_left:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.contact_icon:
			this.contactDialog.show();
			break;
		case R.id.prepaid:
			// Recharge checks run in order: a length under 10 or a false phoneValid, then a
			// 10-character number starting with "1", then an empty password, then a password under
			// 8 characters. "1381234567" is refused by the second check, while "0201234567" passes
			// it when phoneValid is set.
			if ((phoneLength < 10) || (!this.phoneValid)) {
				showToast("请输入正确的电话号码！");
			} else if ((phoneLength < 11) && (phone.startsWith("1"))) {
				showToast("请输入正确的电话号码！");
			} else if (this.payPasswordEdit.length() == 0) {
				showToast(this.mResources.getString(R.string.pls_input_payment));
			} else if (this.payPasswordEdit.length() < 8) {
				showToast(this.mResources
						.getString(R.string.pls_input_paypassword));
			} else {
				Log.d("PhoneActivity", this.mApplication.getProductJson());
				// Disabled so that a second tap cannot send another order; onBackPressed enables
				// it again.
				this.prepaidButton.setClickable(false);
				// provinceId and productId are whatever the last price lookup left, so they follow
				// the channel and sum currently shown.
				String provinceCode = this.provinceId;
				this.appVersion = this.mApplication.getAppVersion();
				this.orderTime = new Date(System.currentTimeMillis());
				// The order number is the time to the millisecond as 17 digits, followed by "v"
				// and the app version.
				this.orderNum = (MessageFormat.format(
						"{0,date,yyyyMMddHHmmssSSS}",
						new Object[] { this.orderTime }) + "v" + this.appVersion);
				// Only the hash of the password goes into the request.
				String encodePassword = Md5Util.tradePasswordHash(this.payPasswordEdit
						.getText().toString());

				ApiUtil.getInstance();
				HashMap params = ApiUtil.buildRechargeParams(
						this.mApplication.getUsername(), this.productId, this.orderNum,
						this.phoneEdit.getText().toString(), provinceCode, "3",
						"1", encodePassword, "", this.activity);
				showDialog();
				NetworkManager.getInstance().getOrderResult(params,
						this.handler);
			}
			break;
		case R.id.btn_pick_sum:
			// With pickMode 4, the wheel opens only for a number of at least 10 characters that
			// phoneValid accepts.
			if ((pickMode == 4) && ((phoneLength < 10) || (!this.phoneValid))) {
				if (phoneLength == 0) {
					showToast("请输入正确的电话号码！");
				} else {
					showToast("请输入正确的电话号码！");
				}
			} else {
				this.sumDialog.show();
			}
			break;
		case R.id.channel_pick_done:
			// Reads channelList and sumList at the wheels' current indexes, so both must match
			// what the wheels show. The repricing also moves productId and provinceId to this
			// channel.
			String channelName = (String) channelList.get(channelWheel.getCurrentItem());
			this.channelButton.setText(channelName);
			String channelId = (String) channelMaps.get(channelName);
			String tempString = getPrepaidSumByPickSumAndChannelId(
					this.productList, channelId, (String) sumList.get(sumWheel
							.getCurrentItem()));
			prepaidSumText.setText("= " + tempString + " 元");
			channelDialog.dismiss();
			break;
		case R.id.pick_channel:
			if ((pickMode == 4) && ((phoneLength < 10) || (!this.phoneValid))) {
				if (phoneLength == 0) {
					showToast("请输入正确的电话号码！");
				} else {
					showToast("请输入正确的电话号码！");
				}
			} else {
				this.channelDialog.show();
			}
			break;
		case R.id.sum_pick_done:
			// Takes the label at the wheel index, then recomputes the channels for it and rebuilds
			// the channel dialog, which reselects the cheapest channel and its price.
			this.sumButton.setText((CharSequence) this.sumList.get(this.sumWheel
					.getCurrentItem()));
			channelList = getChannelsBySum(productList,
					sumButton.getText().toString());
			initChannelWheel(sumButton.getText().toString());
			this.sumDialog.dismiss();
		}
	}

	/**
	 * The contact dialog and its list view are set up before loadContacts binds the adapter. The
	 * product and channel JSON are copied from the application once here, so later changes there
	 * are not seen by this screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_main);
		this.activity = this;

		this.mApplication = ((SududaApplication) getApplication());
		this.username = this.mApplication.getUsername();
		// The user level decides which price attribute the lookups read.
		this.powerType = this.mApplication.getUserLevel();

		this.progressDialog = new ProgressDialog(this.activity);
		this.progressDialog.setMessage("请稍候...");

		this.contactDialog = new Dialog(this, R.style.MyDialogStyleBottom);
		this.contactDialog.setContentView(R.layout.phone_contact);
		this.contactListView = ((ListView) this.contactDialog
				.findViewById(R.id.contact_list_view));
		((ImageView) this.contactDialog.findViewById(R.id.btn_left))
				.setOnClickListener(new DismissDialogClickListener(this));
		this.contactSearchEdit = ((EditText) this.contactDialog
				.findViewById(R.id.search));
		loadContacts();
		this.contactSearchEdit
				.addTextChangedListener(new PhoneInputWatcher(this));

		this.phoneEdit = ((EditText) findViewById(R.id.phone_num));
		this.payPasswordEdit = ((EditText) findViewById(R.id.pay_password));
		this.prepaidSumText = ((TextView) findViewById(R.id.prepaid_sum));
		this.areaText = ((TextView) findViewById(R.id.channel));
		this.channelButton = ((Button) findViewById(R.id.pick_channel));
		this.channelButton.setClickable(false);
		this.prepaidButton = ((Button) findViewById(R.id.prepaid));
		this.backButton = ((ImageView) findViewById(R.id.btn_left));
		this.sumButton = ((Button) findViewById(R.id.btn_pick_sum));
		this.titleText = ((TextView) findViewById(R.id.top_bar_title));
		this.clearPwdIcon = ((ImageView) findViewById(R.id.clear_pwd));
		this.clearPhoneIcon = ((ImageView) findViewById(R.id.clear_phone));
		this.contactIcon = ((ImageView) findViewById(R.id.contact_icon));
		this.titleText.setText("手机话费");
		this.sumDialog = new Dialog(this, R.style.MyDialogStyleBottom);
		this.sumDialog.setContentView(R.layout.dialog_sum_select);
		this.sumWheel = ((WheelView) this.sumDialog
				.findViewById(R.id.sum));
		this.mSumPickDoneButton = ((Button) this.sumDialog
				.findViewById(R.id.sum_pick_done));
		this.prepaidButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		this.mSumPickDoneButton.setOnClickListener(this);
		this.contactIcon.setOnClickListener(this);
		this.sumButton.setOnClickListener(this);
		this.channelButton.setOnClickListener(this);

		this.payPasswordEdit.addTextChangedListener(new PhoneClearTextWatcher(
				this));
		this.phoneEdit.addTextChangedListener(new PhoneNumberTextWatcher(this));

		// Loads the area table into the static map on each creation.
		loadAreaCodes();

		this.productJson = this.mApplication.getProductJson();
		this.channelJson = this.mApplication.getChannelJson();
		this.phoneEdit.setOnFocusChangeListener(new ClearButtonFocusListener(
				this));
		payPasswordEdit
				.setOnFocusChangeListener(new SecondClearButtonFocusListener(
						this));
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	/**
	 * Returning false lets the editor's default action still run.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}
}
