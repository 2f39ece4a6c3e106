/*
 * Shows a batch phone top-up screen for up to five numbers passed in the intent. It resolves each
 * number's location, picks a priced channel for each row and submits one order per usable number.
 * initPhoneViews starts a PhoneLocationThread per row. queryPhoneLocation either resolves a number
 * locally and posts the result to the handler, or returns signed request parameters.
 * onPhoneChecked takes a row's location text, loads matching products from the application's
 * product JSON, maps channel names to ids through the channel JSON and preselects the cheapest
 * channel. The channel wheel, channelNames, products and channelMap are shared by all rows and
 * hold the data of whichever row was loaded last, so initChannelWheel reloads them before a user
 * pick.
 */
package com.talvitia.sududa;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.JsonUtil;
import com.talvitia.sududa.net.Md5Util;
import com.talvitia.sududa.net.NetworkManager;
import com.talvitia.sududa.bean.Product;
import com.talvitia.sududa.wheel.ArrayWheelAdapter;
import com.talvitia.sududa.wheel.WheelView;
import com.tencent.tauth.Tencent;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBatRechargeDoneActivity extends SududaActivity implements OnClickListener{
	
	/**
	 * Self reference, passed where an Activity is needed, such as buildRechargeParams and
	 * startServiceChat.
	 */
	PhoneBatRechargeDoneActivity activity;
	private TextView titleText;
	private ImageView backButton;

	private TextView phoneOne;
	private TextView phoneTwo;
	private TextView phoneThree;
	private TextView phoneFour;
	private TextView phoneFive;
	
	TextView provinceOne;
	TextView provinceTwo;
	TextView provinceThree;
	TextView provinceFour;
	TextView provinceFive;
	Button channelOne;
	Button channelTwo;
	Button channelThree;
	Button channelFour;
	Button channelFive;
    private TextView sumOne;
	private TextView sumTwo;
	private TextView sumThree;
	private TextView sumFour;
	private TextView sumFive;
	private View viewOne;
	private View viewTwo;
	private View viewThree;
	private View viewFour;
	private View viewFive;
	private View viewSix;

	NetworkManager rechargeClient;
	
	ImageView clearPasswordView;
	EditText payPassword;
	Button rechargeButton;
	
	/**
	 * Receives the locally resolved location messages from queryPhoneLocation and is handed to
	 * NetworkManager.getOrderResult for order results.
	 */
	Handler handler = new PhoneBatRechargeHandler(this);

	int counter = 0;
    
	/** 当前操作的号码下标 */
	private int selectedIndex = 0;
	
	/**
	 * Product list of the row loaded most recently; onPhoneChecked and initChannelWheel overwrite
	 * it, so it does not belong to any fixed row.
	 */
	ArrayList products;
	
	/**
	 * Maps wheel labels of the form "channel name + space + amount" to channel ids; it is rebuilt
	 * together with products and channelNames.
	 */
	HashMap channelMap;
	
	WheelView channelWheel;
	/**
	 * Wheel labels in insertion order. A wheel position is an index into this list, so the list
	 * must not be rebuilt between filling the wheel and reading getCurrentItem.
	 */
	private ArrayList channelNames = new ArrayList();
	Dialog channelDialog;

	OnClickListener channelClickListener = new ChannelClickListener(this);

	/**
	 * One slot per non-blank phone, holding getProductId of the product last priced for that row;
	 * getPrepaidSum writes it and onClick sends it as the channel id.
	 */
	String[] channelIds;
	
	/**
	 * Province code per row as computed by provinceCodeOf, "0" when no province name matched; sent
	 * with the order.
	 */
	String[] phoneProvinceCodes;
	
	/**
	 * true marks a row that will not be submitted (bad number, unsupported, no channel);
	 * initPhoneViews starts every slot at false.
	 */
	Boolean[] failedFlags;
	
	/**
	 * Set only when a single phone is recharged, and shown by showResultDialog.
	 */
	String orderNumber;
	
	/**
	 * Time of the last order built in this activity; every new order takes at least this value
	 * plus one millisecond.
	 */
	java.sql.Date orderTime;
	
	ArrayList phones;
	
	/**
	 * Face value from the intent with all spaces removed. Several methods cut the text before "元"
	 * as the face value, e.g. "50 元" becomes "50元" and then "50", so the text must contain that
	 * character.
	 */
	String amount;
	
	/**
	 * Row index of the order submitted most recently.
	 */
	int currentIndex = 0;
	
	/**
	 * Set to true by submitRecharge when the row being submitted is the last row that will be
	 * sent.
	 */
	public boolean rechargeDone = false;
	
	/** 
	 * 区号到省份的映射，由areacode.txt载入。
	 */
	private static HashMap prefixProvinceMap = new HashMap();
	/**
	 * Province name to code; filled once in the static block. "全国" maps to "0", the same code that
	 * loadProducts accepts as valid in every province.
	 */
	private static HashMap provinceNameToCode = new HashMap();
 
	// 初始化数据
	static {
		provinceNameToCode.put("全国", "0");
		provinceNameToCode.put("北京", "11");
		provinceNameToCode.put("天津", "12");
		provinceNameToCode.put("河北", "13");
		provinceNameToCode.put("山西", "14");
		provinceNameToCode.put("内蒙古", "15");
		provinceNameToCode.put("辽宁", "21");
		provinceNameToCode.put("吉林", "22");
		provinceNameToCode.put("黑龙江", "23");
		provinceNameToCode.put("上海", "31");
		provinceNameToCode.put("江苏", "32");
		provinceNameToCode.put("浙江", "33");
		provinceNameToCode.put("安徽", "34");
		provinceNameToCode.put("福建", "35");
		provinceNameToCode.put("江西", "36");
		provinceNameToCode.put("山东", "37");
		provinceNameToCode.put("河南", "41");
		provinceNameToCode.put("湖北", "42");
		provinceNameToCode.put("湖南", "43");
		provinceNameToCode.put("广东", "44");
		provinceNameToCode.put("广西", "45");
		provinceNameToCode.put("海南", "46");
		provinceNameToCode.put("重庆", "50");
		provinceNameToCode.put("四川", "51");
		provinceNameToCode.put("贵州", "52");
		provinceNameToCode.put("云南", "53");
		provinceNameToCode.put("西藏", "54");
		provinceNameToCode.put("陕西", "61");
		provinceNameToCode.put("甘肃", "62");
		provinceNameToCode.put("青海", "63");
		provinceNameToCode.put("宁夏", "64");
		provinceNameToCode.put("新疆", "65");
	}
	
	
	/**
	 * Returns the index of the first smallest value: [3.0, 2.5, 2.5] gives 1, because only a
	 * strictly smaller value replaces the current pick. The array must have at least one element,
	 * since array[0] is read first.
	 */
	private static int findMinIndex(Float[] array) {
        int result = 0;
        float sum = array[0];
        for (int i = 0; i < array.length; i++) {
        	Log.d("PhoneBatRechargeDoneActivity", "sum:"+array[i] + " item:" + i);
        	if (sum > array[i]) {
        		sum = array[i];
        		result = i;
        	}
		}
        Log.d("PhoneBatRechargeDoneActivity", "result:"+result);
		return result;
	}
	
	/**
	 * 选出价格最低的通道，返回其在strings中的下标。
	 * @param strings
	 * @param amount
	 * @param channelIds
	 * @param products
	 * @return
	 */
	private int findCheapestChannel(String[] strings, String amount, HashMap channelIds, ArrayList products) {
		// Face value text before "元", e.g. "50元" gives "50"; it is compared with each product's
		// getProductSum.
		String channelAmount =amount.substring(0, amount.indexOf("元")).trim();
    	int index = 0;
		Log.d("PhoneBatRechargeDoneActivity", "getCheapestChannelItem:"+channelAmount);
    	Float[] sumStrings = new Float[strings.length];
    	String power = mApplication.getUserLevel();
		// One price per wheel label, in channelNames order, so the returned index can be used
		// directly on the wheel and on strings.
		for (int i = 0; i < strings.length; i++) {
			 String channelId = (String) channelIds.get(strings[i]);
			 ArrayList channelProducts = filterByChannel(channelId, products);
			 String prepaidSum = "";
	    	 for (int j = 0; j < channelProducts.size(); j++) {
	    		 Product product1 = (Product) channelProducts.get(j);
		    	 // When several products of the channel share the face value, the last one in the
		    	 // list sets the price.
		    	 if (product1.getProductSum().equals(channelAmount)) {
		    		 prepaidSum =  product1.getLevelPrice();
					// Without a level price, the price comes from the attribute matching the user
					// level; level "13" and unknown levels prefer attr13 and fall back to attr15.
					if(prepaidSum==null||prepaidSum.equals("")){
						if(power.equals("13")){
							if(product1.getAttr13()!=null&&!"".equals(product1.getAttr13())){
								prepaidSum =  product1.getAttr13();
							}else{
								prepaidSum =  product1.getAttr15();
							}
						}
						else if(power.equals("15")){
							prepaidSum =  product1.getAttr15();
						}else if(power.equals("16")){
							prepaidSum =  product1.getAttr16();
						}
						else if(power.equals("17")){
							prepaidSum =  product1.getAttr17();
						}
						else{
							if(product1.getAttr13()!=null&&!"".equals(product1.getAttr13())){
								prepaidSum =  product1.getAttr13();
							}else {
								prepaidSum =  product1.getAttr15();
							}
						}
					}
		    	 }
			}
	    	 
	    	 // 取不到价格的通道不参与最低价比较
	    	 sumStrings[i] = prepaidSum == null || "".equals(prepaidSum) ? Float.MAX_VALUE : Float.parseFloat(prepaidSum);
	    	 // Channel id "5" always gets a fixed comparison value of 100, whatever its product
	    	 // price.
	    	 if(channelId !=null && channelId.equals("5")){
	    		 sumStrings[i] = 100f;
	    	 }
	    	 Log.d("PhoneBatRechargeDoneActivity", "getCheapestChannelItem:"+channelAmount);
		} 

		// When every channel lacks a price, all values are Float.MAX_VALUE and index 0 is
		// returned.
		index = findMinIndex(sumStrings);
		return index;
	}
	
	/**
	 * 截取sumTextView文本中“=”之后的内容。
	 * @param sumTextView
	 * @return
	 */
	private static String extractAmount(TextView sumTextView) {
		String string = sumTextView.getText().toString();
		// Keeps everything after the "=" of "= ", so the leading space stays: "= 49.5元" gives "
		// 49.5元". Text without "= " such as "缺货" makes indexOf return -1, and the whole text is
		// returned.
		string = string.substring(string.indexOf("= ")+1);
		return string;
	}

	private static String provinceCodeOf(String province) {
		// Stays "0" when no known province name occurs in the text.
		String result = "0";
		Set allEntries = provinceNameToCode.entrySet();  
		Iterator it = allEntries.iterator();  
		// The first map key contained in the text wins, e.g. "广东移动" contains "广东" and gives "44".
		// HashMap iteration order is unspecified, so a text containing two names could match
		// either one.
		while (it.hasNext()){  
		    Map.Entry m = (Map.Entry) it.next();  
		    if (province.contains(m.getKey().toString().trim())) {
		    	result = m.getValue().toString();
		    	break;
		    }
		}
		return result;
	}
	
	private String getPrepaidSum(ArrayList products2,
			 String channelId , 
              String amount) {
		// An empty result means no product of this channel and face value was found; callers then
		// show "缺货".
		String prepaidSum = "";
    	String power = mApplication.getUserLevel();
    	  String channelAmount = amount.substring(0, amount.indexOf("元")).trim();
    	  for (int i = 0; i < products2.size(); i++) {
			 Product product = (Product) products2.get(i);
	    	 if (product.getProductSum().equals(channelAmount)) {
	    		 Log.d("PhoneBatRechargeDoneActivity", "getPrepaidSumByPickSumAndChannelId:"+channelId+ " "+product.getChannel()+" power:"+power);
	    		 // channelId must not be null here; it comes from channelMap lookups of the label
	    		 // shown on the row's button.
	    		 if(channelId.equals(product.getChannel())){
	    			 prepaidSum =  product.getLevelPrice();
	    			 Log.d("PhoneBatRechargeDoneActivity", "prepaidSum currentP:"+prepaidSum);
	    			 if(prepaidSum==null||prepaidSum.equals("")){
	    				 if(power.equals("13")){
	    					 if(product.getAttr13()!=null&&!"".equals(product.getAttr13())){
	    						 prepaidSum =  product.getAttr13();
	    					 }else{
	    						 prepaidSum =  product.getAttr15();
	    					 }
	    				 }else if(power.equals("15")){
	    					 prepaidSum =  product.getAttr15();
	    				 }else if(power.equals("16")){
	    					 prepaidSum =  product.getAttr16();
	    				 }else if(power.equals("17")){
	    					 prepaidSum =  product.getAttr17();
	    				 }else if(power.equals("21")){
	    					 prepaidSum =  product.getAttr21();
	    					 if(prepaidSum==null||prepaidSum.equals("")){
	    						 prepaidSum =  product.getAttr16();
	    					 }
	    				 } else{
	    					 if(product.getAttr13()!=null&&!"".equals(product.getAttr13())){
	    						 prepaidSum =  product.getAttr13();
	    					 }else{
	    						 prepaidSum =  product.getAttr15();
	    					 }
	    				 }
	    			 }
	    			 // Side effect: records the matched product's id for the row in selectedIndex.
	    			 // Callers must set selectedIndex to the row being priced first, or another
	    			 // row's order would carry this id.
	    			 channelIds[selectedIndex] = product.getProductId();
	    		 }
    		 }
    	 }
		return prepaidSum;
	}

	/**
	 * 根据第channelIndex行所选的通道，返回“= XX元”，取不到价格时返回“缺货”。
	 * @param channelIds 
	 * @param products
	 * @param channelIndex
	 * @return
	 */
	private String getChannelSumText( HashMap channelIds, ArrayList products, int channelIndex) {
		 // The channel name is read back from the row's button, so setChannelText must set the
		 // button text before calling this. A label that is not in channelIds gives a null channel
		 // id.
		 String channelName = "";
		 String prepaidSum = "";
		 switch (channelIndex) {
		 case 0:
			String ss = channelOne.getText().toString();
			System.out.println(ss);
			channelName = channelOne.getText().toString();
			break;
		 case 1:
			channelName = channelTwo.getText().toString();
			break;
		 case 2:
			channelName = channelThree.getText().toString();
			break;
		 case 3:
		     channelName = channelFour.getText().toString();
			break;
		 case 4:
			 channelName = channelFive.getText().toString();
			 break;
		 }
		 System.out.println(channelName +" index"+channelIndex+" ***************************************");
    	    String channelId = (String) channelIds.get(channelName);
    	    prepaidSum = getPrepaidSum(products,channelId,amount);
    	    
    	    if(prepaidSum != null && !"".equals(prepaidSum)){
				prepaidSum = "= "+prepaidSum+"元";
			}else{
				prepaidSum = "缺货";
			}
        
	    return prepaidSum;
	}

	private static ArrayList filterByChannel(String channelId, ArrayList products) {
		 ArrayList result = new ArrayList();
		// Keeps the original product order; every product must have a non-null channel.
		for (int i = 0; i < products.size(); i++) {
			Product product = (Product) products.get(i);
			if (product.getChannel().equals(channelId)) {
				result.add(product);
			}
		}
		return result;
	}
	
	private HashMap buildChannelMap (ArrayList products) {
		// Each key joins the channel name and the amount, e.g. a channel named "A" with amount
		// "50元" gives key "A 50元".
		HashMap channelIds = new HashMap();
		try {
			JSONObject channelObject = new JSONObject(mApplication.getChannelJson());
			JSONArray itemsJsonArray = channelObject.getJSONObject("sududa")
			.getJSONObject("list").getJSONArray("l");
			// channelNames feeds the wheel and is shared by all rows, so it is emptied before
			// being refilled for the current product list.
			if(channelNames.size()!=0)
				channelNames.clear();
			for (int i = 0; i < products.size(); i++) {
				for (int j=0; j < itemsJsonArray.length(); j++ ) {
		    		JSONObject itemObject = itemsJsonArray.getJSONObject(j);
		    		String channelId = itemObject.getString("i");
		    		if (((Product)products.get(i))
		    				.getChannel().equals(channelId)) {
		    			String channelName = itemObject.getString("c");
		    			// Only the first channel id found for a label is kept, so two channel
		    			// entries with the same name collapse into one wheel item.
		    			if (!channelIds.containsKey(channelName+" "+amount)) {
		    				channelIds.put(channelName+" "+amount, channelId);
		    				if (!channelNames.contains(channelName+" "+amount)) {
		    					channelNames.add(channelName+" "+amount);
							}
		    			}
		    		}
				}
			}
			
			// These two loops only print and log the mapping; they do not change it.
			Set allEntries = channelIds.entrySet();  
			Iterator it = allEntries.iterator();  
			while (it.hasNext()){  
			    Map.Entry m = (Map.Entry) it.next();  
			    String key = m.getKey().toString();
			    System.out.println(key+"大厦大厦大厦大厦大厦大厦大厦");
			    String value = (String) channelIds.get(key);
			    System.out.println(value);
			}  
			
			Iterator iterator = channelNames.iterator();
			while (iterator.hasNext()) {
				String channelName = (String) iterator.next();
				Log.d("PhoneBatRechargeDoneActivity", "getChannelByProduct:"+channelName+" "+(String) channelIds.get(channelName));
				
			}
		} catch (JSONException e) {
			// On a JSON error the map and channelNames keep whatever was added before the failure.
			e.printStackTrace();
		}
		return channelIds;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_bat_recharge_done);  
		
		activity = this;
		
		// Reads the asset as GB2312 text of comma-separated "province-prefix" items and splits
		// each one at its first "-". The map is static, so each new activity reloads the same keys
		// over the old values.
		try {
			InputStream inputStream = getAssets().open("areacode.txt");
			InputStreamReader streamReader = new InputStreamReader(inputStream, "GB2312");
			StringBuffer sBuffer = new StringBuffer();
			int value;
			while ( (value = streamReader.read())!=-1) {
				sBuffer.append((char)value);
			}
			streamReader.close();
			inputStream.close();

			String data = sBuffer.toString();
			String[] items = data.split(",");
			int index;
			for (int i = 0; i < items.length; i++) {
				index = items[i].indexOf("-");
				String prefix = items[i].substring(index+1, items[i].length());
				String province = items[i].substring(0, index);
				prefixProvinceMap.put(prefix, province);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		backButton = (ImageView) findViewById(R.id.btn_left);
		
		titleText = (TextView) findViewById(R.id.top_bar_title);
		titleText.setText("手机话费");

		clearPasswordView = (ImageView)findViewById(R.id.clear_pwd);
		
		viewOne =  findViewById(R.id.view_one);
		viewTwo =  findViewById(R.id.view_two);
		viewThree =  findViewById(R.id.view_three);
		viewFour =  findViewById(R.id.view_four);
		viewFive =  findViewById(R.id.view_five);
		viewSix =  findViewById(R.id.view_six);
		

		viewOne.getBackground().setAlpha(228);//0~255透明度值，数值越大越不透明
		viewTwo.getBackground().setAlpha(228);//0~255透明度值，数值越大越不透明
		viewThree.getBackground().setAlpha(228);//0~255透明度值，数值越大越不透明
		viewFour.getBackground().setAlpha(228);//0~255透明度值，数值越大越不透明
		viewFive.getBackground().setAlpha(228);//0~255透明度值，数值越大越不透明
		
		phoneOne = (TextView) findViewById(R.id.phone_one);
		phoneTwo = (TextView) findViewById(R.id.phone_two);
		phoneThree = (TextView) findViewById(R.id.phone_three);
		phoneFour = (TextView) findViewById(R.id.phone_four);
		phoneFive = (TextView) findViewById(R.id.phone_five);
		
		provinceOne = (TextView) findViewById(R.id.phone_province_one);
		provinceTwo = (TextView) findViewById(R.id.phone_province_two);
		provinceThree = (TextView) findViewById(R.id.phone_province_three);
		provinceFour = (TextView) findViewById(R.id.phone_province_four);
		provinceFive = (TextView) findViewById(R.id.phone_province_five);
		
		channelOne = (Button) findViewById(R.id.channel_one);
		channelTwo = (Button) findViewById(R.id.channel_two);
		channelThree = (Button) findViewById(R.id.channel_three);
		channelFour = (Button) findViewById(R.id.channel_four);
		channelFive = (Button) findViewById(R.id.channel_five);
		
		sumOne = (TextView) findViewById(R.id.sum_one);
		sumTwo = (TextView) findViewById(R.id.sum_two);
		sumThree = (TextView) findViewById(R.id.sum_three);
		sumFour = (TextView) findViewById(R.id.sum_four);
		sumFive = (TextView) findViewById(R.id.sum_five);
		
		// One bottom dialog with one wheel is created here and reused for every row.
		channelDialog = new Dialog(this, R.style.MyDialogStyleBottom);
		channelDialog.setContentView(R.layout.dialog_channel_select);
		channelWheel = (WheelView) channelDialog.findViewById(R.id.channel);

		payPassword = (EditText)findViewById(R.id.pay_password);
		rechargeButton = (Button)findViewById(R.id.recharge);

		// All five channel buttons share one listener.
		channelOne.setOnClickListener(channelClickListener);
		channelTwo.setOnClickListener(channelClickListener);
		channelThree.setOnClickListener(channelClickListener);
		channelFour.setOnClickListener(channelClickListener);
		channelFive.setOnClickListener(channelClickListener);

		payPassword.addTextChangedListener(new PhoneClearButtonWatcher(this));
		payPassword.setOnFocusChangeListener(new PhoneClearButtonFocusListener(this));

		rechargeButton.setOnClickListener(this);

		backButton.setOnClickListener(this);

		// Must run after the views are bound: it writes the phone TextViews and starts lookups
		// that read the numbers back from them.
		initPhoneViews();
	}
	
	/**
	 * Joins the price text of each row with commas, using extractAmount. For example, rows showing
	 * "= 49.5元" and "缺货" give " 49.5元,缺货". Only the first five rows have cases.
	 */
	private String buildAmountSummary() {
		StringBuilder stringBuilder = new StringBuilder();
		int size = phones.size();
		for (int i = 0; i < size; i++) {
			switch (i) {
			case 0:
				stringBuilder.append(extractAmount(sumOne));
				break;
			case 1:
				stringBuilder.append("," + extractAmount(sumTwo));
				break;
			case 2:
				stringBuilder.append("," + extractAmount(sumThree));
				break;
			case 3:
				stringBuilder.append("," + extractAmount(sumFour));
				break;
			case 4:
				stringBuilder.append("," + extractAmount(sumFive));
				break;
			}
		}
		return stringBuilder.toString();
	}

	private void initPhoneViews () {
		phones = new ArrayList(); 
		Intent intent = getIntent();
		ArrayList strings = intent.getStringArrayListExtra("phones");
		// The "phones" extra must be present. Blank or whitespace-only entries are dropped, so row
		// i shows the i-th non-blank number and every per-row array is sized after filtering.
		for (int i = 0; i < strings.size(); i++) {
			if(!((String)strings.get(i)).trim().equals(""))
			phones.add(strings.get(i));
		}
		System.out.println(phones.size());

		// Arrays indexed by row; they must be created before the location threads start, because
		// results for a row write into them.
		channelIds = new String [phones.size()];
		
		amount = intent.getStringExtra("amount");
		amount = amount.replace(" ", "");
		phoneProvinceCodes = new String[phones.size()];
		
		failedFlags = new Boolean[phones.size()];
		
		int size = phones.size();
		System.out.println("*********************"+size);
	
		for (int i = 0; i < size; i++) {
			failedFlags[i] = false;
			System.out.println((String)phones.get(i));
			switch (i) {
			case 0:
				phoneOne.setText((String)phones.get(i));
				break;
			case 1:
				phoneTwo.setText((String) phones.get(i));
				break;
			case 2:
				phoneThree.setText((String) phones.get(i));
				break;
			case 3:
				phoneFour.setText((String) phones.get(i));
				break;
			case 4:
				phoneFive.setText((String) phones.get(i));
				break;
			}
		}
		
		// One thread per row, started only after the row texts are set, because queryPhoneLocation
		// reads the number from the row's TextView.
		for (int j = 0; j < phones.size(); j++) {
			new PhoneLocationThread(this, j).start();
		}

		// Rows two to n are made visible for n phones. The background of viewSix alternates:
		// down_bg for odd counts and up_bg for even counts. A count above five matches no case.
		switch (size) {
		case 5:
			viewTwo.setVisibility(View.VISIBLE);
			viewThree.setVisibility(View.VISIBLE);
			viewFour.setVisibility(View.VISIBLE);
			viewFive.setVisibility(View.VISIBLE);
			viewSix.setBackgroundDrawable(mResources.getDrawable(R.drawable.bat_recharge_down_bg));
			break;
		case 4:
			viewTwo.setVisibility(View.VISIBLE);
			viewThree.setVisibility(View.VISIBLE);
			viewFour.setVisibility(View.VISIBLE);
			viewSix.setBackgroundDrawable(mResources.getDrawable(R.drawable.bat_recharge_up_bg));

			break;
		case 3:
			viewTwo.setVisibility(View.VISIBLE);
			viewThree.setVisibility(View.VISIBLE);
			viewSix.setBackgroundDrawable(mResources.getDrawable(R.drawable.bat_recharge_down_bg));
			break;
		case 2:
			viewTwo.setVisibility(View.VISIBLE);
			viewSix.setBackgroundDrawable(mResources.getDrawable(R.drawable.bat_recharge_up_bg));
			break;
		case 1:
			viewSix.setBackgroundDrawable(mResources.getDrawable(R.drawable.bat_recharge_down_bg));
			break;
		
		}
	}

	/**
	 * 以0开头的号码在本地区号表中查归属地并通知handler，返回null；
	 * 其他号码返回查询归属地所用的签名参数。
	 */
	public final HashMap queryPhoneLocation(String method, int index) {
		 HashMap signParamsMap;
		String phone = "";
		switch (index) {
		case 0:
			phone = phoneOne.getText().toString();
			break;
		case 1:
			phone = phoneTwo.getText().toString();
			break;
		case 2:
			 phone = phoneThree.getText().toString();
			break;
		case 3:
			 phone = phoneFour.getText().toString();
			break;
		case 4:
			 phone = phoneFive.getText().toString();
			break;
		}
		
		// Numbers starting with "0" are resolved from the local prefix map: first the 4-character
		// prefix, then the 3-character one. For example, "0755…" tries "0755", then "075".
		if(phone.startsWith("0")){
			String province = (String) prefixProvinceMap.get(phone.substring(0, 4));
			if (province == null || "".equals(province)) {
				province = (String) prefixProvinceMap.get(phone.substring(0, 3));
			}
			Log.d("PhoneBatRechargeDoneActivity",province+"ddddddddddddddd");
			Message message = handler.obtainMessage();
			Bundle bundle = new Bundle();
			// An empty or missing province becomes the marker text "号码有误", which onPhoneChecked
			// and initChannelWheel recognise.
			if(province == null || "".equals(province)){
				province = "号码有误";
			}
			// The message code tells the handler whether a province was found; the bundle carries
			// the text and the row index.
			if(!province.equals("号码有误")){
				message.what = 10201;
			}else{
				message.what = 10202;
			}
			bundle.putString("province_key", province);
			bundle.putInt("province_index_key", index);
			message.setData(bundle);
			Log.d("PhoneBatRechargeDoneActivity", "doInBackground:"+province+" : "+index);
			handler.sendMessage(message);
		    // null tells the caller that no remote lookup is needed for this row.
		    signParamsMap = null;
		}else{
			// Other numbers get signed request parameters built from the username, the phone and
			// the application's time offset.
			HashMap unsignParamsMap = new HashMap();
			unsignParamsMap.put("username", mApplication.getUsername());
			unsignParamsMap.put("phone", phone);
			signParamsMap = ApiUtil.signRequestParams(method, unsignParamsMap, mApplication.getTimeOffset());
		}
		return signParamsMap;
	}
	
	Dialog resultDialog;
	private Tencent tencent;
	public final void startServiceChat() {
		tencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", activity);
		int ret = tencent.startWPAConversation(activity, "12345678", "");
		// A non-zero return code is shown to the user in a long toast.
		if(ret!=0){//返回0代表拉起手Q成功
			Toast.makeText(getApplicationContext(), "start WPA conversation failed. error:"+ret, Toast.LENGTH_LONG).show();
		}
	}
	
	private ArrayList loadProducts(String provinceCode , String province) {
        String productJson = mApplication.getProductJson();
        ArrayList productsAll = new ArrayList();  
        
        try
        {
        	Log.e("PhoneBatRechargeDoneActivity","mApplication.getProductJson():"+productJson);
            JSONObject productObject = new JSONObject(productJson);
            JSONArray itemsJsonArray = productObject.getJSONObject("sududa")
            		.getJSONObject("list").getJSONArray("l");

        	int size = itemsJsonArray.length();
        	// The carrier type defaults to 103 and is set to 100, 101 or 102 according to which of
        	// three carrier words the location text contains.
        	int channelType = 103;
        	if (province.contains("移动")) {
        		channelType = 100;
			} else if(province.contains("联通")) {
				channelType = 101;
			} else if(province.contains("电信")){
				channelType = 102;
			}
        	for (int j=0; j < size; j++ ) {
        		JSONObject jsonObject = itemsJsonArray.getJSONObject(j);
        		// Keeps entries whose province "v" is the row's code or "0", whose "q" is "1",
        		// whose type "t" is the carrier type and whose face value "f" equals the amount
        		// before "元".
        		if ( (provinceCode.equals(jsonObject.get("v")) || "0".equals(jsonObject.get("v"))) && 
        				"1".equals(jsonObject.get("q")) && (channelType+"").equals(jsonObject.getString("t")) 
        				&& amount.substring(0, amount.indexOf("元")).trim().equals(jsonObject.get("f")) ) {
        			Product productDetail = new Product();
        			Log.d("PhoneBatRechargeDoneActivity", jsonObject.toString());
        			productDetail.setChannel(jsonObject.getString("c"));
					Log.d("PhoneBatRechargeDoneActivity", "***************************c:"+jsonObject.getString("c"));
        			// The province code set here is only temporary; the product id is overwritten
        			// from "i" further down.
        			productDetail.setProductId(provinceCode);
	        		// The level price key is "p" plus the user level. When that key is missing,
	        		// levels above 16 fall back to "p16"; others get no level price, and the
	        		// getters fall back to the attributes.
	        		String power = "p"+mApplication.getUserLevel();
	        		Log.d("PhoneBatRechargeDoneActivity", power+" :"+jsonObject.has(power));
	        		if(jsonObject.has(power)){
	        			productDetail.setLevelPrice(jsonObject.getString(power));
	        		}else{
	        			if (Integer.parseInt(mApplication.getUserLevel()) > 16) {
	        				productDetail.setLevelPrice(jsonObject.getString("p16"));
						}
	        		}
					if(jsonObject.has("p13")){
	        			productDetail.setAttr13(jsonObject.getString("p13"));
	        		}
					if(jsonObject.has("p14")){
						productDetail.setAttr14(jsonObject.getString("p14"));
					}
					if(jsonObject.has("p15")){
						productDetail.setAttr15(jsonObject.getString("p15"));
					}
					if(jsonObject.has("p16")){
						productDetail.setAttr16(jsonObject.getString("p16"));
					}
					if(jsonObject.has("p17")){
						productDetail.setAttr17(jsonObject.getString("p17"));
					}
					if(jsonObject.has("p21")){
						productDetail.setAttr21(jsonObject.getString("p21"));
					}
        			productDetail.setProductId(jsonObject.getString("i"));
        			productDetail.setProductName(jsonObject.getString("b"));
        			productDetail.setOrder(jsonObject.getString("o"));
        			productDetail.setProductSum(jsonObject.getString("f"));
        			productDetail.setUnit(jsonObject.getString("u"));
        			productsAll.add(productDetail);
        		}
			}
        	
        }catch(JSONException exception)
        {
			exception.printStackTrace();
        }
        // Sorted by JsonUtil.sortProducts. After a JSON error, only the products collected before
        // the failure are returned.
        return JsonUtil.sortProducts(productsAll);
	}
	
	public void clearPasswordEdit(View v){
		payPassword.setText("");
		clearPasswordView.setVisibility(View.GONE);
	}

	/**
	 * 按号码归属地加载产品，默认选中价格最低的通道。
	 */
	final void onPhoneChecked(int index,String province) {
		// Set first, because setChannelText prices the row through getPrepaidSum, which writes
		// channelIds[selectedIndex].
		selectedIndex = index;
		System.out.println("".equals(province.trim()));
		// Empty location text, or the marker texts from queryPhoneLocation, flag the row as not to
		// be submitted.
		if("".equals(province.trim())||province.contains("有误")||province.contains("号码"))
		{
			failedFlags[index] = true;
		} 

		String provinceCode = provinceCodeOf(province);
		//加载相应省的产品。
        phoneProvinceCodes[index] = provinceCode;
        ArrayList products = loadProducts(provinceCode, province);
        this.products = products;
        // Must run before channelNames is copied below, since buildChannelMap refills that list
        // for this row's products.
        channelMap = buildChannelMap(products);
        String amount = this.amount;
        Button finishPick = (Button) channelDialog
        		.findViewById(R.id.channel_pick_done);
        // Sets a static size, so it applies to every WheelView, not only this one.
        WheelView.textSize = getWheelSize();
        channelWheel.resetVisibleItems();
        channelWheel.setCyclic(false);
        String[] strings = (String[]) channelNames.toArray(new String[channelNames.size()]);

        channelWheel.setViewAdapter(new ArrayWheelAdapter(strings, (byte) 0));
        
        Log.d("PhoneBatRechargeDoneActivity","strings:size"+strings.length+" "+channelMap.size());
        for (int i = 0; i < strings.length; i++) {
        	Log.d("PhoneBatRechargeDoneActivity","strings:"+strings[i]);
		}
        // With at least one channel, the cheapest one is preselected on the wheel and written to
        // the row.
        if (strings.length > 0) {
        	int minIndex = findCheapestChannel(strings, amount, channelMap, products);
        	channelWheel.setCurrentItem(minIndex);
        	System.out.println(strings[minIndex]+" ppppppppppppppppppppppppppppppppp");
        	// A blank or error label replaces the choice with "号码有误" and flags the row.
        	if("".equals(strings[minIndex].trim()) || strings[minIndex].contains("有误")){
        		strings[minIndex] = "号码有误";
        		failedFlags[index] = true;
        	}
        	setChannelText(index, strings[minIndex], channelMap, products);
		} else {
			String string = "";
			if(!"".equals(province.trim()) && !province.contains("有误")){
				string = amount+" 缺货";
			}else{
				string = "号码不支持";
			}
			failedFlags[index] = true;
			setChannelText(index, string, channelMap, products);
		}
        
        // The wheel's done button is routed to onClick, where channel_pick_done applies the pick
        // to the row in selectedIndex.
        finishPick.setOnClickListener(this);
	}

	private void setChannelText(int index, String channelText, HashMap channelIds,  ArrayList products) {
		// Each case sets the button text first, because getChannelSumText reads the channel name
		// back from that button to compute the price text.
		switch (index) {
		case 0:
			channelOne.setText(channelText);
			String sumOneString = getChannelSumText(channelIds, products, index);
			sumOne.setText(sumOneString);
			break;
		case 1:
			channelTwo.setText(channelText);
			String sumTwoString = getChannelSumText(channelIds, products, index);
			sumTwo.setText(sumTwoString);
			break;
		case 2:
			channelThree.setText(channelText);
			String sumThreeString = getChannelSumText(channelIds, products, index);
			sumThree.setText(sumThreeString);
			break;
		case 3:
			channelFour.setText(channelText);
			String sumFourString = getChannelSumText(channelIds, products, index);
			sumFour.setText(sumFourString);
			break;
		case 4:
			channelFive.setText(channelText);
			String sumFiveString = getChannelSumText(channelIds, products, index);
			sumFive.setText(sumFiveString);
			break;
		}
	}
	
    public final void showResultDialog(String status, String statusCode) {
		resultDialog = new Dialog(this, R.style.MyDialogStyleContact);
		resultDialog.setContentView(R.layout.dialog_recharge_message_s);

		TextView titleTextView = (TextView) resultDialog
				.findViewById(R.id.title);
		
		View orderView = resultDialog
				.findViewById(R.id.view_order);
		View orderViewSec = resultDialog
				.findViewById(R.id.product_view);
		
		TextView orderStatus = (TextView) resultDialog
				.findViewById(R.id.order_status);

		// More than one phone shows a batch title with "处理中" and hides the order rows; a single
		// phone shows its order number, the given status and the product name.
		if(phones.size()>1){
			titleTextView.setText("批量充值");
			orderView.setVisibility(View.GONE);
			orderViewSec.setVisibility(View.GONE);
			orderStatus.setText("处理中");
		}else{
			titleTextView.setText("手机话费");

			TextView orderNumberText = (TextView) resultDialog
					.findViewById(R.id.order_num);
			orderNumberText.setText(orderNumber);
			
			orderStatus.setText(status);
			
			TextView productText = (TextView) resultDialog
					.findViewById(R.id.product);
			// The product name is the label at the wheel's current position in channelNames, which
			// holds the data of the row loaded last.
			String productName = (String) channelNames.toArray(new String[channelNames
					.size()]) [channelWheel.getCurrentItem()];
			productText.setText(productName);
		}


		TextView drawingAccountText = (TextView) resultDialog
				.findViewById(R.id.drawing_account);
		TextView dealAccountText = (TextView) resultDialog
				.findViewById(R.id.deal_account);
		TextView dealSumText = (TextView) resultDialog
				.findViewById(R.id.deal_sum);
		TextView orderTimeText = (TextView) resultDialog
				.findViewById(R.id.order_time);

		ImageView pendingImageView = (ImageView) resultDialog.findViewById(R.id.pending_img);
		// Status code "1" shows the success image; any other code shows the pending image.
		if("1".equals(statusCode)){
			pendingImageView.setBackgroundDrawable(mResources.getDrawable(R.drawable.order_success));
		}else{
			pendingImageView.setBackgroundDrawable(mResources.getDrawable(R.drawable.order_pending));
		}
		Button confirmButton = (Button) resultDialog.findViewById(R.id.confirm);
		confirmButton.setOnClickListener(new PhoneBatCancelListener(this));

		drawingAccountText.setText(mApplication.getUsername());
		// All numbers, comma-separated, including flagged rows that were not submitted.
		StringBuilder mPhonesBuilder = new StringBuilder(); 
		for (int i = 0; i < phones.size(); i++) {
			mPhonesBuilder.append((String)phones.get(i));
			if (i != phones.size()-1) {
				mPhonesBuilder.append(",");
			}
		}
		dealAccountText.setText(mPhonesBuilder.toString());
		resultDialog.findViewById(R.id.buy_sum_view).setVisibility(View.VISIBLE);
		((TextView)resultDialog.findViewById(R.id.buy_sum)).setText(buildAmountSummary());
		dealSumText.setText(amount);
		// Shows the time of the last order built in onClick.
		orderTimeText.setText(MessageFormat.format(
				"{0,date,yyyy-MM-dd HH:mm}", orderTime));

		resultDialog.show();
	}

	/**
	 * 为第index行准备通道选择：号码、面值状态不可用时提示并返回false，
	 * 否则按归属地重新加载通道并返回true。
	 */
	final boolean initChannelWheel(int index, String province, String amount) {
		// amount here is the text passed by the caller; it is checked for the loading text "请稍候"
		// and for the unsupported and out-of-stock texts.
		Log.d("PhoneBatRechargeDoneActivity", "initChannelWeelByIndex:"+province+" "+amount);
		// An empty location or one containing "号码" is refused with a toast; a loading text is
		// refused silently.
		if(province.contains("号码")||"".equals(province)){
			showToast("号码不支持！"); 
			return false;
		}
		if(amount.contains("请稍候")){
			return false;
		}
		if(amount.contains("不支持")){
			showToast("号码不支持！"); 
			return false;
		}
		if(amount.contains("缺货")){
			showToast("该面值缺货！"); 
			return false;
		}
		
		// Set before reloading, so that applyChannel, through getPrepaidSum, writes the product id
		// to this row.
		selectedIndex = index;
		String provinceCode = provinceCodeOf(province);

		//加载相应省的产品。
        products = loadProducts(provinceCode, province);
        
        channelMap = buildChannelMap(products);
        
        String[] strings = (String[]) channelNames.toArray(new String[channelNames.size()]);

        // The wheel returns to its first item before the adapter for the new list is set.
        channelWheel.setCurrentItem(0);
        channelWheel.setViewAdapter(new ArrayWheelAdapter(strings, (byte) 0));
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed(); 
		// Re-enables the recharge button that submitRecharge disabled.
		rechargeButton.setClickable(true);
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.recharge:
			// Recharge is refused while any row's channel button still shows the loading text
			// "请稍候"; the loop stops at the first such row.
			boolean allLoaded = true;
			for (int i = 0; i < phones.size(); i++) {
				if (allLoaded) {
					switch (i) {
					case 0:
						if (channelOne.getText().toString().contains("请稍候")) {
							allLoaded = false;
						}
						break;
					case 1:
						if (channelTwo.getText().toString().contains("请稍候")) {
							allLoaded = false;
						}
						break;
					case 2:
						if (channelThree.getText().toString().contains("请稍候")) {
							allLoaded = false;
						}
						break;
					case 3:
						if (channelFour.getText().toString().contains("请稍候")) {
							allLoaded = false;
						}
						break;
					case 4:
						if (channelFive.getText().toString().contains("请稍候")) {
							allLoaded = false;
						}
						break;
					}
				}
				else {
					break;
				}
			}
			if (!allLoaded) {
				showToast("加载中，请稍候！如长时间未加载成功，请返回上一步重新加载！");
				return;
			}
			
			// The pay password must be present and at least 8 characters long before anything is
			// submitted.
			if (payPassword.length() == 0) {
				showToast ( mResources.getString(R.string.pls_input_payment));
				return ;
			}

			if (payPassword.length() < 8) {
				showToast ( mResources.getString(R.string.pls_input_paypassword));
				return ;
			}
			// Counts the rows that are not flagged; the count is only printed.
			int errorCount = 0;
			for (Boolean channelBoolean : failedFlags) {
				if(!channelBoolean){
					errorCount++;
				}
			}
			System.out.println("errorCount："+errorCount);
			//进行手机充值
			for (int i = 0; i < phones.size(); i++) {
				System.out.println(phoneProvinceCodes[i]+" recharge ooooooooooo"+i);
				// Flagged rows are skipped, so channelIds and phoneProvinceCodes are read only for
				// rows that resolved.
				if(!failedFlags[i]){
					currentIndex = i;
					String provinceCode = phoneProvinceCodes[i];
					String channelId = channelIds[i];
					String number = (String) phones.get(i);
					String appVersion = mApplication.getAppVersion();
					// 同一毫秒内提交的号码顺延1毫秒，订单号不重复
					orderTime = new Date(Math.max(System.currentTimeMillis(), orderTime == null ? 0 : orderTime.getTime() + 1));
					// Timestamp to the millisecond plus "v" and the app version. For example, two
					// rows built at 12:00:00.123 get …123 and …124, because orderTime moves
					// forward by one millisecond.
					String orderNumberPiece = MessageFormat.format(
							"{0,date,yyyyMMddHHmmssSSS}", orderTime) + "v"
							+ appVersion;
					// orderNumber is kept only for a single phone; in a batch each row has its own
					// number.
					if(phones.size() == 1){
						orderNumber = orderNumberPiece;
					}
					// The password is hashed through Md5Util.tradePasswordHash before it goes into
					// the request.
					String paramCrypt = Md5Util.tradePasswordHash(payPassword.getText().toString());
					String type = "3";
					String count = "1";
					
					ApiUtil apiUtil = ApiUtil.getInstance();
					HashMap unsignedParams = apiUtil.buildRechargeParams(mApplication.getUsername(),
							channelId, orderNumberPiece, number, provinceCode, type, count,
							paramCrypt, "", activity);
					submitRecharge(unsignedParams,i);
				}
			}

			break;
		case R.id.channel_pick_done:
			// selectedIndex was set by initChannelWheel, so the pick lands on the row whose wheel
			// was opened.
			switch (selectedIndex) {
			case 0:
				applyChannel(channelOne,sumOne);
				break;
			case 1:
				applyChannel(channelTwo,sumTwo);
				break;
			case 2:
				applyChannel(channelThree,sumThree);
				break;
			case 3:
				applyChannel(channelFour,sumFour);
				break;
			case 4:
				applyChannel(channelFive,sumFive);
				break;
			}
			channelDialog.dismiss();
			break;
		}
	}

	private void applyChannel(Button channelItem, TextView sumText) {
		// The wheel position indexes channelNames. products and channelMap must come from the same
		// initChannelWheel call that filled the wheel.
		String[] strings = (String[]) channelNames.toArray(new String[channelNames.size()]);
		String channelName = strings[channelWheel.getCurrentItem()];
		channelItem.setText(channelName);
		// Also records the chosen product's id in channelIds[selectedIndex], which is what onClick
		// later submits for this row.
		String prepaidSum = getPrepaidSum(products,
				(String)channelMap.get(channelName),
				amount);
		if(prepaidSum != null && !"".equals(prepaidSum)){
			prepaidSum = "= "+prepaidSum+"元";
		}else{
			prepaidSum = "缺货";
		}
		sumText.setText(prepaidSum);
	}
	
	/**
	 * 提交一个号码的充值请求。
	 * @param unsignedParams
	 * @param index
	 */
	private void submitRecharge(HashMap unsignedParams, int index) {
		showDialog();
		// Stays disabled until onBackPressed enables it again, which blocks a second submission
		// from this screen.
		rechargeButton.setClickable(false);
		Log.d("prepaidInServer", "index"+index+" mPhones.size():"+phones.size()+" mRechargeDone:"+rechargeDone);
		for (int i = 0; i < failedFlags.length; i++) {
			Log.d("prepaidInServer", failedFlags[i]+"");
		}
		// 当数组的最后一项执行充值时，余下的再没有需要进行充值的号码了，所以视为充值结束
		if (index == phones.size()-1) {
			rechargeDone = true;
			// 当第2个到最后一个依次是true时，表示后面已经没有需要提交充值的号码了，此时充值完成
		} else if (index == phones.size()-2 && failedFlags[index + 1]) {
			rechargeDone = true;
		} else if (index == phones.size()-3 && failedFlags[index + 1] && failedFlags[index + 2]) {
			rechargeDone = true;
		} else if (index == phones.size()-4 && failedFlags[index + 1] && failedFlags[index + 2] && failedFlags[index + 3]) {
			rechargeDone = true;
		} else if (index == phones.size()-5 && failedFlags[index + 1] && failedFlags[index + 2] && failedFlags[index + 3] && failedFlags[index + 4]) {
			rechargeDone = true;
		}
		Log.d("prepaidInServer", "mRechargeDone:"+rechargeDone);
		
		// The order request is sent with the activity's handler, so the result is delivered to
		// that handler.
		NetworkManager rc = NetworkManager.getInstance();
		rc.getOrderResult(unsignedParams, handler);
	}
}
