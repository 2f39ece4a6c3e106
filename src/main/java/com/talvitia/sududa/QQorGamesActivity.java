/*
 * Sells either QQ services or game recharges, depending on the "t_big" extra ("2" or otherwise),
 * through one form: a product wheel, an optional area wheel, account, count and payment-password
 * fields. onCreate must call loadProducts and set up the product wheel before refreshAreas,
 * because refreshAreas reads the wheel's current index. That index points into the parallel lists
 * productNames and productIds. buildPaySumText keeps paySum and purchaseCount current as the
 * product or count changes. A submit from the prepaid button checks the fields, stores orderNo and
 * orderDate, and sends the order through NetworkManager with handler. showOrderDialog later reads
 * those stored fields together with orderStatus.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvitia.sududa.bean.ChannelEntry;
import com.talvitia.sududa.bean.Coordinate;
import com.talvitia.sududa.bean.Product;
import com.talvitia.sududa.bean.SududaApplication;
import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.FormValidator;
import com.talvitia.sududa.net.JsonUtil;
import com.talvitia.sududa.net.Md5Util;
import com.talvitia.sududa.net.NetworkManager;
import com.talvitia.sududa.wheel.ArrayWheelAdapter;
import com.talvitia.sududa.wheel.WheelView;
import com.tencent.tauth.Tencent;

import java.sql.Date;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QQorGamesActivity extends SududaActivity implements View.OnClickListener{
	
	/**
	 * Holds this activity itself, so dialogs, the progress dialog and validators can take it as
	 * their Context.
	 */
	Activity activity;
	private Bundle extras;
	Button prepaidButton;
	private Button productButton;
	private Button areaButton;
	private EditText countEdit;
	private EditText accountEdit;
	private EditText bnAccountEdit;
	EditText passwordEdit;
	TextView paySumView;
	private TextView titleView;
	private ImageView backButton;
	ImageView clearPwdView;
	ImageView clearCountView;
	ImageView clearAccountView;
	ImageView clearBnAccountView;
	ProgressDialog progressDialog;
	/**
	 * Tag for every Log call here; it does not match the class name.
	 */
	private final String logTag="TencentActivity";
	
	Dialog productDialog;
	WheelView productWheel;
	/**
	 * Display labels shown in the product wheel, kept index-aligned with productIds so that one
	 * wheel position picks from both lists.
	 */
	private ArrayList<String> productNames=new ArrayList<String>();
	/**
	 * Bare product names at the same positions as productNames; refreshAreas looks them up to find
	 * the product's value.
	 */
	private ArrayList productIds=new ArrayList();
	
	Dialog areaDialog;
	private Button areaDoneButton;
	WheelView areaWheel;
	/**
	 * Receives the order result from NetworkManager.getOrderResult.
	 */
	private Handler handler=new QQGamesHandler(this);
	private SududaApplication app;
	private String productJson;
	/**
	 * Every area entry from the game-area JSON; refreshAreas narrows it into filteredEntries for
	 * the chosen product.
	 */
	ArrayList entries=new ArrayList();
	private ArrayList products;
	ArrayList entryNames=new ArrayList<String>();
	private String accountId;
	private String lastProductName;
	/**
	 * The areas for the current product; areaNames holds their names at the same indexes, and
	 * findChannelValue maps the chosen name back to its value.
	 */
	ArrayList filteredEntries=new ArrayList();
	ArrayList areaNames=new ArrayList<String>();
	/**
	 * True only while the selected product's label contains one of the two game names that need
	 * the extra bn account; it decides whether that account is sent.
	 */
	private boolean usesBnAccount;
	private String appVersion;
	String orderStatus,purchaseCount;
	/**
	 * paySum is the unit price text from findProductPrice, or the literal "stockout".
	 */
	private String orderNo,paySum;
	private Date orderDate;
	String tips;
	private Tencent tencent;
	Dialog orderDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before super.onCreate and setContentView add
		// content, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.grid_tencent);
        activity=this;
        extras=this.getIntent().getExtras();
        titleView=(TextView)findViewById(R.id.top_bar_title);
		backButton=(ImageView)findViewById(R.id.btn_left);
		progressDialog=new ProgressDialog(activity);
		progressDialog.setMessage("请稍候...");
		clearPwdView=(ImageView)findViewById(R.id.clear_pwd);
		clearCountView=(ImageView)findViewById(R.id.clear_count);
		clearAccountView=(ImageView)findViewById(R.id.clear_account);
		clearBnAccountView=(ImageView)findViewById(R.id.clear_bnaccount);
		productButton=(Button)this.findViewById(R.id.select_product);
		areaButton=(Button)this.findViewById(R.id.select_area);
        countEdit=(EditText)findViewById(R.id.count);
        accountEdit=(EditText)findViewById(R.id.prepaid_account);
        bnAccountEdit=(EditText)findViewById(R.id.bn_account);
        passwordEdit=(EditText)findViewById(R.id.pay_pwd);
        prepaidButton=(Button)findViewById(R.id.prepaid);
        paySumView=(TextView)findViewById(R.id.pay_sum);
        
        // "2" selects the QQ variant with a numeric account; any other value allows free text of
        // up to 30 characters.
        if(extras.getString("t_big").equals("2"))
        {
        	titleView.setText(R.string.tencent_prepaid);
        	accountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        else
        {
        	titleView.setText(R.string.games_prepaid);
        	accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        	accountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        }
      
        prepaidButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        productButton.setOnClickListener(this);
        areaButton.setOnClickListener(this);
        // Two text watchers are attached to countEdit, one for price and one for count, so both
        // run on every change.
        countEdit.addTextChangedListener(new QQGamesPriceWatcher(this));
        accountEdit.addTextChangedListener(new QQGamesLogClearWatcher(this));
        countEdit.addTextChangedListener(new QQGamesCountWatcher(this));
        bnAccountEdit.addTextChangedListener(new QQGamesBnAccountWatcher(this));
        passwordEdit.addTextChangedListener(new QQGamesPasswordWatcher(this));
        accountEdit.setOnFocusChangeListener(new QQGamesAccountFocusListener(this));
        bnAccountEdit.setOnFocusChangeListener(new QQGamesBnAccountFocusListener(this));
        countEdit.setOnFocusChangeListener(new QQGamesCountFocusListener(this));
        passwordEdit.setOnFocusChangeListener(new QQGamesPasswordFocusListener(this));
        
        
        app=(SududaApplication)this.getApplication();
        accountId = app.getUsername();
        appVersion=app.getAppVersion();
        //dialog for selecting a product
        productJson=JsonUtil.readProductFile(activity);
        Log.d(logTag,productJson);
        loadProducts();
        
        productDialog=new Dialog(this,R.style.MyDialogStyleBottom);
        productDialog.setContentView(R.layout.dialog_wheel_select);
        productWheel = (WheelView)productDialog.findViewById(R.id.wheel);
		Button productPickDoneButton= (Button) productDialog.findViewById(R.id.pick_done);
		// textSize is a static field of WheelView, so setting it here affects every wheel; it is
		// set again before the area wheel.
		WheelView.textSize = getWheelSize();
		productWheel.resetVisibleItems();
		productWheel.setCyclic(false);
		
		String[] productNamesStr;
		productNamesStr=productNames.toArray(new String[productNames.size()]);
		ArrayWheelAdapter adapter1 = new ArrayWheelAdapter(productNamesStr, (byte) 0);
		productWheel.setViewAdapter(adapter1);
		productWheel.setCurrentItem(0);
		
		// Expects at least one product; with an empty product list, get(0) throws
		// IndexOutOfBoundsException.
		productButton.setText(productNames.get(0));
		String pname=productButton.getText().toString();
		lastProductName=pname;
		// Runs the same name test as the pick_done handler, so the bn account field matches the
		// product shown at start.
		if(pname.contains("魔兽世界")||pname.contains("星际争霸"))
		{
			bnAccountEdit.setVisibility(View.VISIBLE);
			usesBnAccount=true;
		}
		else
		{
			usesBnAccount=false;	
			bnAccountEdit.setVisibility(View.GONE);
		}
		
		// At start the count is usually empty, so this normally shows "= 0.0元", or the
		// out-of-stock text.
		paySumView.setText(buildPaySumText());
		
		productPickDoneButton.setOnClickListener(this);
		
		//dialog for selecting an area
		loadEntries();
		areaDialog=new Dialog(this,R.style.MyDialogStyleBottom);
        areaDialog.setContentView(R.layout.dialog_area_wheel_select);
        areaWheel = (WheelView)areaDialog.findViewById(R.id.wheel);
		areaDoneButton = (Button)areaDialog.findViewById(R.id.area_pick_done);
		WheelView.textSize = getWheelSize();
		areaWheel.resetVisibleItems();
		areaWheel.setCyclic(false);
		areaDoneButton.setOnClickListener(this);
		// Fills the area wheel for product 0, since setCurrentItem(0) ran above.
		refreshAreas();
		
	}

	/**
	 * Expects each row to carry the keys "i", "t" and "v". A row missing any key is skipped with a
	 * stack trace, and because both lists are added to only after all three reads succeed,
	 * entryNames and entries stay aligned.
	 */
	private void loadEntries() {
		//read area entries from the game area json
		JSONArray productsArray=JsonUtil.extractProductArray(mApplication.getGameAreaJson());
		for(int i=0;i<productsArray.length();i++)
		{
			try {
				JSONObject rowObj=productsArray.getJSONObject(i);
				String entryId=rowObj.getString("i");
				String entryName=rowObj.getString("t");
				String entryValue=rowObj.getString("v");
				entryNames.add(entryName);
				entries.add(new ChannelEntry(entryId,entryName,entryValue));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Uses the product wheel's index to get the bare name from productIds, looks up that product's
	 * value, and keeps only the matching channel entries. With no matches the area button is
	 * hidden; otherwise the wheel is refilled and the button shows the first area.
	 */
	private void refreshAreas() {
		int currentItem = productWheel.getCurrentItem();
		String productId=(String)productIds.get(currentItem);
		String productXPath=JsonUtil.findProductValue(productId, products);
		filteredEntries= JsonUtil.filterChannels(productXPath,entries);
		Log.d(logTag,filteredEntries.size()+"***********");
		
		if(filteredEntries.size()!=0)
		{
			areaButton.setVisibility(View.VISIBLE);
			// A new list replaces the old one, so the wheel and areaNames always hold the same
			// names in the same order.
			areaNames=new ArrayList<String>();
			for(int i=0;i<filteredEntries.size();i++)
			{
				 areaNames.add(((ChannelEntry)filteredEntries.get(i)).getName());
			}
			String[] areaNamesStr=(String[])areaNames.toArray(new String[areaNames.size()]);
			ArrayWheelAdapter adapter = new ArrayWheelAdapter(areaNamesStr, (byte) 0);
			areaWheel.setViewAdapter(adapter);
			areaWheel.setCurrentItem(0);
			areaButton.setText((CharSequence)areaNames.get(areaWheel.getCurrentItem()));
		}else{
			areaButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Defaults to type "2" when there are no extras. Each label joins name, a space, the sum and
	 * the unit, so name "A", sum "10" and unit "元" give "A 10元".
	 */
	private void loadProducts() {
		String productType="2";
		if (extras != null) {
			productType=extras.getString("t_big");
		}
		if("3".equals(productType))
		{
			accountEdit.setHint("游戏账号");
		}
		products = JsonUtil.parseProductList(this, productType,productJson);
		for(int i=0;i<products.size();i++)
		{
			Product product=(Product)products.get(i);
			productNames.add(product.getProductName()+" "+product.getProductSum()+product.getUnit());
			productIds.add(product.getProductName());
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		// Each case is found by view id, so one listener serves the buttons on the form and the
		// buttons inside both dialogs.
		case R.id.select_product:
			productDialog.show();
			break;
		case R.id.pick_done:
			productDialog.cancel();
			int productItem = productWheel.getCurrentItem();
			String pname=productNames.get(productItem);
			// The count is reset to "1" only when the product actually changes; picking the same
			// product again keeps what the user typed.
			if(!lastProductName.equals(pname))
			{
				countEdit.setText("1");
				lastProductName=pname;
			}
			countEdit.requestFocus();
			//these two games need an extra pass account
			productButton.setText(pname);
			Log.d(logTag,"pickproduct done: name:"+pname+"   "+pname.contains("魔兽世界"));
			if(pname.contains("魔兽世界")||pname.contains("星际争霸"))
			{
				bnAccountEdit.setVisibility(View.VISIBLE);
				usesBnAccount=true;
			}
			else
			{
				usesBnAccount=false;
				bnAccountEdit.setVisibility(View.GONE);
			}
			// The area list and the price both depend on the product, so both are rebuilt after
			// every pick.
			refreshAreas();
			paySumView.setText(buildPaySumText());
			break;
		case R.id.select_area:
			areaDialog.show();
			break;
		case R.id.area_pick_done:
			areaDialog.cancel();
			int areaItem = areaWheel.getCurrentItem();
			// Reads the label from areaNames, at the same index the wheel's adapter was built
			// from.
			areaButton.setText((CharSequence)areaNames.get(areaItem));
			break;
		case R.id.prepaid:
			String accountStr=accountEdit.getText().toString();
			String productName=productButton.getText().toString();
			if(countEdit.getText().length()==0)
			{
				showToast("请输入购买数量！");
				break;
			}
			//validate according to the purchased type
			if(extras.getString("t_big").equals("2"))
			{
				if(accountStr.length()<5)
				{	
					showToast("请输入正确的QQ号码！");
					break;
				}
			}else{
				if("".equals(accountStr))
				{
					showToast(mResources.getString(R.string.pls_input_recharge_account));
					accountEdit.requestFocus();
					break;
				}
				if(productName.contains("网易"))
				{
					if(!FormValidator.checkGameAccount(activity, accountStr))
					{	
						accountEdit.requestFocus();
						break;
					}
				}
				if("".equals(passwordEdit.getText().toString()))
				{
					showToast(mResources.getString(R.string.pls_input_payment));
					break;
				}
				if(bnAccountEdit.getVisibility()==View.VISIBLE)
				{
					if("".equals(bnAccountEdit.getText().toString()))
					{
						showToast(mResources.getString(R.string.pls_input_bnaccount));
						bnAccountEdit.requestFocus();
						break;
					}else if(!FormValidator.checkBnAccount(activity, bnAccountEdit.getText().toString()))
					{
						bnAccountEdit.requestFocus();
						break;
					}	
				}
			}
			
			// This length check runs for both variants; for QQ it is the only password check.
			if(passwordEdit.length()<8)
			{
				showToast(R.string.pls_input_paypassword);
				break;
			}
			String skey="";
			int count=0;
			String strCount = countEdit.getText().toString();
			if(strCount.length()!=0 )
			{
				count=Integer.parseInt(strCount);
			}
			if(count>0)
			{
				// The button stays disabled against repeat submits; onBackPressed turns it back
				// on.
				prepaidButton.setClickable(false);
				// skey is the value of the product whose entry matches the button's label.
				skey=JsonUtil.findProductValueByPrefix(productButton.getText().toString(), products);
				int currentItem = productWheel.getCurrentItem();
				Log.d(logTag,"currentItem:"+currentItem+"  ***");
				Log.d(logTag,areaNames+" mAreaWheel"+areaWheel);
				String areaValue="";
				// The area value stays empty when no area names have ever been loaded, and an
				// empty value is then sent in the request.
				if(areaNames.size()!=0)
				{
					areaValue=JsonUtil.findChannelValue(areaButton.getText().toString(), filteredEntries);
				}
				Log.d(logTag,"**************************area:"+areaValue);
				
				orderDate = new Date(System.currentTimeMillis());
				// Builds a 17-digit timestamp running from year to millisecond, then "v" and
				// appVersion; the same orderDate is later shown in the order dialog.
				orderNo=""+MessageFormat.format("{0,date,yyyyMMddHHmmssSSS}", orderDate)+"v"+appVersion;
				String qcount=countEdit.getText().toString();
				String paymentpwd = passwordEdit.getText().toString();
				// Only the hash from tradePasswordHash goes into the request; the typed password
				// is never sent.
				paymentpwd = Md5Util.tradePasswordHash(paymentpwd);
				String bnAccount="";
				// The bn account is sent only for products that need it; otherwise it is sent as
				// an empty string.
				if(usesBnAccount)
				{
					bnAccount=bnAccountEdit.getText().toString();
				}
				ApiUtil apiUtil=ApiUtil.getInstance();
				HashMap params=apiUtil.buildRechargeParams(accountId, skey, orderNo, accountEdit.getText().toString(), areaValue, "3", qcount, paymentpwd, bnAccount,activity);
				showDialog();
				// The reply goes to handler, which gets this activity at construction.
				NetworkManager.getInstance().getOrderResult(params, handler);
			}
			else
			{
				showToast("请输入充值产品数量！");
			}
			break;
		case R.id.btn_left:
			this.finish();
			// Sets the slide-right transition right after finish so leaving animates;
			// onBackPressed passes the same pair to Coordinate.set.
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}
	
    
	/**
	 * Opens a QQ conversation with customer service.
	 * */
	public final void openCustomerService() {
		// startWPAConversation returns 0 on success; any other code is shown to the user in a long
		// toast.
		this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
		int retUrlOk = Tencent.startWPAConversation(activity, "YOUR_SERVICE_QQ", "");
		if(0!=retUrlOk){
			Toast.makeText(this.getApplicationContext(), "start WPA conversation failed. error:"+retUrlOk, Toast.LENGTH_LONG).show();
		}
	}
	
	
    /**
     * Builds a new dialog on every call from fields stored at submit time: orderNo, orderDate and
     * orderStatus. orderStatus "1" shows the success image and any other value shows the pending
     * image. The title follows the same "t_big" test as onCreate.
     */
    public final void showOrderDialog(String orderStatusName) {
		orderDialog=new Dialog(this,R.style.MyDialogStyleContact);
		orderDialog.setContentView(R.layout.dialog_recharge_message_s);
		
		TextView title=(TextView) orderDialog.findViewById(R.id.title);
		if((extras.getString("t_big")).equals("2"))
		{
			title.setText("QQ业务");
		}
		else
		{
			title.setText("游戏充值");
		}
		
		//set visibility of fields
		View  dealCntView=orderDialog.findViewById(R.id.deal_count_view);
		dealCntView.setVisibility(View.VISIBLE);
		
		View  drawingAccView=orderDialog.findViewById(R.id.drawing_account_view);
		drawingAccView.setVisibility(View.GONE);
		
		View  bnView=orderDialog.findViewById(R.id.bn_view);
		// The bn row appears only while the form's bn field is visible, and it copies that field's
		// text.
		if(bnAccountEdit.getVisibility()==View.VISIBLE)
		{
			bnView.setVisibility(View.VISIBLE);
			TextView inptBnAccView=(TextView) orderDialog.findViewById(R.id.bn_account);
			inptBnAccView.setText(bnAccountEdit.getText());
		}
		
		View  unitPriceView=orderDialog.findViewById(R.id.unit_price_view);
		unitPriceView.setVisibility(View.VISIBLE);
		
			//set text of fields
			TextView orderNumTxt=(TextView) orderDialog.findViewById(R.id.order_num);
			TextView drawingAccTxt=(TextView) orderDialog.findViewById(R.id.drawing_account);	
				TextView dealAccTxt=(TextView) orderDialog.findViewById(R.id.deal_account);
			TextView productNameTxt=(TextView) orderDialog.findViewById(R.id.product);
			TextView unitPriceTxt=(TextView) orderDialog.findViewById(R.id.unit);
			TextView dealCountTxt=(TextView) orderDialog.findViewById(R.id.deal_count);
			TextView paySumTxt=(TextView) orderDialog.findViewById(R.id.deal_sum);
			TextView orderStatusTxt=(TextView) orderDialog.findViewById(R.id.order_status);
			TextView orderTimeTxt=(TextView) orderDialog.findViewById(R.id.order_time);
			
			//show status image
			ImageView pendingImg=(ImageView) orderDialog.findViewById(R.id.pending_img);
			
			if("1".equals(orderStatus))
			{
				pendingImg.setBackgroundDrawable(mResources.getDrawable(R.drawable.order_success));
			}else{
				pendingImg.setBackgroundDrawable(mResources.getDrawable(R.drawable.order_pending));
			}
			
			Button confirm=(Button)orderDialog.findViewById(R.id.confirm);
			confirm.setOnClickListener(new QQGamesCancelListener(this));
			
			orderNumTxt.setText(orderNo);

			drawingAccTxt.setText(mApplication.getUsername());
			dealAccTxt.setText(accountEdit.getText().toString());
			productNameTxt.setText(productButton.getText());
			// This uses the paySum left by the last buildPaySumText call; the next line looks the
			// price up again for the total.
			unitPriceTxt.setText(paySum+"元");
			paySum = JsonUtil.findProductPrice(productButton.getText().toString(), products,mApplication.getUserLevel());
			String paySumStr;
			if("stockout".equals(paySum))
			{
				paySumStr="缺货";
			}else{
				Log.d(logTag, "paysum:"+paySum+" count:"+countEdit.getText().toString());
				purchaseCount=countEdit.getText().toString();
				// The total is unit price times count as a float; for example "12.5" with count
				// "3" gives "37.5元".
				paySumStr=Float.parseFloat(paySum)*Integer.parseInt(countEdit.getText().toString())+"元";
			}
	        paySumTxt.setText(paySumStr);
	        orderStatusTxt.setText(orderStatusName);
	        dealCountTxt.setText(purchaseCount);
	        // Shows the time only to the minute, while orderNo keeps it to the millisecond.
	        orderTimeTxt.setText(MessageFormat.format("{0,date,yyyy-MM-dd HH:mm}",orderDate));
	    orderDialog.show();
  	
	}
	
	/**
	 * Looks up the unit price for the labelled product at the user's level and saves it to paySum;
	 * the count is saved to purchaseCount. "stockout" gives the out-of-stock text, an empty count
	 * gives "= 0.0元", and otherwise the result is price times count, so "5" with count "4" gives
	 * "= 20.0元".
	 */
	public final String buildPaySumText() {
		String paySumStr;
		paySum = JsonUtil.findProductPrice(productButton.getText().toString(), products,mApplication.getUserLevel());
		if("stockout".equals(paySum))
		{
			paySumStr="缺货";
		}else{
			Log.d(logTag, "paysum:"+paySum+" count:"+countEdit.getText().toString());
			purchaseCount=countEdit.getText().toString();
			if(purchaseCount.length()==0)
			{
				paySumStr="= 0.0元";
			}
			else{
				paySumStr="= "+Float.valueOf((Float.parseFloat(paySum)*Integer.parseInt(countEdit.getText().toString())))+"元";	
			}
		}
		return paySumStr;
	}

	/**
	 * Empties the password field and hides its clear icon; the view argument is not used.
	 */
	public void clearPasswordEdit(View view) {
		passwordEdit.setText("");
		clearPwdView.setVisibility(View.GONE);
	}

	

	@Override
	public void onBackPressed() {
		// Records the slide-right animation pair before super.onBackPressed runs.
		Coordinate.set(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
		// Makes the prepaid button usable again after it was disabled on submit.
		prepaidButton.setClickable(true);
	}

	/**
	 * Empties the count field and hides its clear icon; the count watchers then see an empty
	 * count.
	 */
	public void clearCountEdit(View view) {
		countEdit.setText("");
		clearCountView.setVisibility(View.GONE);
	}

	public void clearAccountEdit(View view) {
		accountEdit.setText("");
		clearAccountView.setVisibility(View.GONE);
	}

	public void clearBNAccountEdit(View view) {
		bnAccountEdit.setText("");
		clearBnAccountView.setVisibility(View.GONE);
	}

	
	

}
