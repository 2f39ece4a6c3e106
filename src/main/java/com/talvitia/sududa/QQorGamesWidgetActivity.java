/*
 * Runs the recharge screen for two channel types, chosen by the "t_big" extra ("2", or any other
 * value such as "3"). onCreate reads the product JSON and parses it in loadProducts, loads area
 * entries from the application's game-area JSON in loadPickItems, and fills two bottom wheel
 * dialogs from those lists. Every pick or count change recomputes the displayed total through
 * computePaySumText. The pay button validates the form, builds recharge parameters and passes them
 * with handler to NetworkManager, and showOrderDialog later renders the order summary from the
 * fields set at that point. productNames, productIds and products share one index, which is also
 * the product wheel position; areaNames and areaItems share the area wheel's index.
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

import java.sql.Date;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every button and the two wheel "done" buttons register this activity, so all clicks arrive in
 * one switch in onClick.
 */
public class QQorGamesWidgetActivity extends SududaActivity implements
    View.OnClickListener {
  private ImageView backButton;
  private TextView titleText;
  // 商品选择
  private Button productButton;
  private Button areaButton;
  private EditText countEdit;
  private EditText accountEdit;
  private EditText bnAccountEdit;
  EditText payPwdEdit;
  ProgressDialog progressDialog;
  TextView paySumText;
  Button payButton;
  private Button areaDoneButton;
  WheelView productWheel;
  WheelView areaWheel;
  Dialog productDialog;
  Dialog areaDialog;
  private SududaApplication app;
  Dialog orderDialog;
  ImageView clearPwdIcon;
  ImageView clearCountIcon;
  ImageView clearAccountIcon;
  ImageView clearBnAccountIcon;
  /**
   * Unit price string from JsonUtil.findProductPrice for the shown product and the user's level,
   * or "stockout"; computePaySumText overwrites it on each run.
   */
  private String paySum;
  /**
   * Label of the last confirmed product; when a wheel pick differs from it, the count is reset to
   * "1".
   */
  private String lastProductName;
  /**
   * Product objects parsed in loadProducts; index i matches productNames and productIds.
   */
  private ArrayList products;
  private ArrayList productIds = new ArrayList();
  private String appVersion;
  /**
   * True while the current label contains either of the two game-name substrings; only then is the
   * second account text sent with the order.
   */
  private boolean needsBnAccount;
  private String userName;
  /**
   * Set on each pay attempt as the orderDate timestamp formatted to 17 digits, then "v" and
   * appVersion.
   */
  private String orderNum;
  private Date orderDate;
  /**
   * Read by showOrderDialog, where "1" selects the success image.
   */
  String orderStatus;
  private Bundle extras;
  private Handler handler;
  Activity activity;
  private final String logTag = "TencentActivity";
  private ArrayList productNames = new ArrayList();
  ArrayList areaNames;
  ArrayList areaItems;
  ArrayList pickNames;
  ArrayList pickItems;
  /**
   * Count text last read by computePaySumText or showOrderDialog; shown as the deal count in the
   * order dialog.
   */
  String countText;
  String tips;
  private String productJson;

  public QQorGamesWidgetActivity() {
    // The handler receives the network result of the order request; the pick and area lists are
    // created here so the loaders can append to them.
    handler = new QQorGamesWidgetHandler(this);
    pickItems = new ArrayList();
    pickNames = new ArrayList();

    areaItems = new ArrayList();
    areaNames = new ArrayList();
  }

  /**
   * Called once from onCreate after productJson is read; it appends to productNames and productIds
   * without clearing them. Without extras the channel defaults to "2". Each label is name, a
   * space, then sum and unit, so name "A", sum "10", unit "元" gives "A 10元", while productIds
   * keeps only "A".
   */
  private void loadProducts() {
    // load products
    String channelType = "2";
    if (extras != null) {
      channelType = extras.getString("t_big");
    }
    if ("3".equals(channelType)) {
      accountEdit.setHint("游戏账号");
    }
    // Both lists below are built from this result, so their indexes line up with products.
    products = JsonUtil.parseProductList(this, channelType, productJson);
    for (int i = 0; i < products.size(); i++) {
      Product product = (Product) products.get(i);
      productNames.add(product.getProductName() + " " + product.getProductSum()
          + product.getUnit());
      productIds.add(product.getProductName());
    }
  }

  /**
   * Uses the product wheel's current index to get the product name, looks up that product's
   * channel string, and keeps the pickItems entries that filterChannels matches against it.
   */
  private void refreshAreaWheel() {
    // channel Filter
    String selectProduct = (String) productIds.get(productWheel
        .getCurrentItem());
    String channelStr = JsonUtil.findProductValue(selectProduct, products);
    areaItems = JsonUtil.filterChannels(channelStr, pickItems);
    Log.d(logTag, areaItems.size() + "***********");
    // With matches, the area wheel is rebuilt and reset to its first entry, which is copied onto
    // the button; with none, the button is hidden.
    if (areaItems.size() != 0) {
      areaButton.setVisibility(View.VISIBLE);
      areaNames = new ArrayList();
      for (int i = 0; i < areaItems.size(); i++) {
        areaNames.add(((ChannelEntry) areaItems.get(i)).getName());
      }

      String areaNameArray[] = new String[areaNames.size()];
      // toArray fills the presized array and returns it, giving the String[] the adapter needs.
      areaNameArray = (String[]) areaNames.toArray(areaNameArray);
      areaWheel.setViewAdapter(new ArrayWheelAdapter(areaNameArray, (byte) 0));
      areaWheel.setCurrentItem(0);
      areaButton.setText((String) areaNames.get(areaWheel.getCurrentItem()));
    } else {
      areaButton.setVisibility(View.GONE);
    }

  }

  /**
   * Each entry's "i", "t" and "v" keys become a ChannelEntry of id, name and value. An entry
   * missing a key throws inside the try, so only that entry is skipped and the loop continues.
   */
  private void loadPickItems() {
    JSONArray jsonArray = JsonUtil.extractProductArray(mApplication.getGameAreaJson());
    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject jsonEntry;
      try {
        jsonEntry = jsonArray.getJSONObject(i);
        String channelId = jsonEntry.getString("i");
        String channelName = jsonEntry.getString("t");
        String channelValue = jsonEntry.getString("v");
        pickNames.add(channelName);
        pickItems.add(new ChannelEntry(channelId, channelName, channelValue));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

  }

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // A window feature has to be requested before setContentView adds content.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.grid_tencent);
    activity = this;

    this.extras = getIntent().getExtras();
    titleText = (TextView) findViewById(R.id.top_bar_title);
    backButton = (ImageView) findViewById(R.id.btn_left);


    progressDialog = new ProgressDialog(activity);
    progressDialog.setMessage("请稍候...");

    clearPwdIcon = (ImageView) findViewById(R.id.clear_pwd);
    clearCountIcon = (ImageView) findViewById(R.id.clear_count);
    clearAccountIcon = (ImageView) findViewById(R.id.clear_account);
    clearBnAccountIcon = (ImageView) findViewById(R.id.clear_bnaccount);

    productButton = (Button) findViewById(R.id.select_product);
    areaButton = (Button) findViewById(R.id.select_area);
    countEdit = (EditText) findViewById(R.id.count);
    accountEdit = (EditText) findViewById(R.id.prepaid_account);
    bnAccountEdit = (EditText) findViewById(R.id.bn_account);
    payPwdEdit = (EditText) findViewById(R.id.pay_pwd);
    payButton = (Button) findViewById(R.id.prepaid);
    paySumText = (TextView) findViewById(R.id.pay_sum);

    // A fresh Bundle has no "t_big", so the inner check always passes and the default channel
    // becomes "2"; later code calls equals on this value directly.
    if (extras == null) {
      extras = new Bundle();
      if (extras.getString("t_big") == null) {
        extras.putString("t_big", "2");
      }
    }
    // Channel "2" takes a numeric account; any other channel takes free text limited to 30
    // characters.
    if (extras.getString("t_big").equals("2")) {
      titleText.setText(R.string.tencent_prepaid);
      accountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

    } else {
      titleText.setText(R.string.games_prepaid);
      accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
      accountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
          30) });
    }
    payButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    // 选择充值产品
    productButton.setOnClickListener(this);
    // 选择区域
    areaButton.setOnClickListener(this);
    // countEdit gets two watchers, the amount watcher and the count watcher, and both see every
    // change.
    countEdit.addTextChangedListener(new  QQorGamesWidgetAmountWatcher(this));
    accountEdit.addTextChangedListener(new QQorGamesWidgetAccountWatcher(this));
    countEdit.addTextChangedListener(new QQorGamesWidgetCountWatcher(this));
    bnAccountEdit.addTextChangedListener(new QQorGamesWidgetBnAccountWatcher(this));
    payPwdEdit.addTextChangedListener(new QQorGamesWidgetPasswordWatcher(this));

    accountEdit.setOnFocusChangeListener(new QQorGamesWidgetAccountFocusListener(this));
    bnAccountEdit.setOnFocusChangeListener(new QQorGamesWidgetBnAccountFocusListener(this));
    countEdit.setOnFocusChangeListener(new QQorGamesWidgetCountFocusListener(this));
    payPwdEdit.setOnFocusChangeListener(new QQorGamesWidgetPasswordFocusListener(this));

    app = ((SududaApplication) getApplication());
    userName = app.getUsername();
    appVersion = app.getAppVersion();

    // productJson has to be read before loadProducts parses it.
    productJson = JsonUtil.readProductFile(activity);
    Log.d(logTag,productJson);
    loadProducts();

    // 在当前的Activity中注入Dialog, MyDialogStyle
    productDialog = new Dialog(this,
        R.style.MyDialogStyleBottom);
    productDialog.setContentView(R.layout.dialog_wheel_select);
    productWheel = (WheelView) productDialog.findViewById(R.id.wheel);
    Button productDoneButton = (Button) productDialog
        .findViewById(R.id.pick_done);
    // textSize is static on WheelView, so it is set before each wheel resets its visible items,
    // and again at the area wheel.
    WheelView.textSize = getWheelSize();
    productWheel.resetVisibleItems();
    productWheel.setCyclic(false);
    String productName[] = new String[productNames.size()];
    productName = (String[]) productNames.toArray(productName);
    productWheel.setViewAdapter(new ArrayWheelAdapter(productName, (byte) 0));
    productWheel.setCurrentItem(0);
    // Assumes at least one product was parsed; an empty list throws here.
    productButton.setText((String) productNames.get(0));
    String curProductName = productButton.getText().toString();
    // Seeding lastProductName keeps a first pick of the same product from resetting the count.
    lastProductName = curProductName;
    if (curProductName.contains("魔兽世界") || curProductName.contains("星际争霸")) {
      bnAccountEdit.setVisibility(View.VISIBLE);
      needsBnAccount = true;
    } else {
      needsBnAccount = false;
      bnAccountEdit.setVisibility(View.GONE);
    }

    // Initial total, computed after the product label is set, because computePaySumText reads that
    // label.
    paySumText.setText(computePaySumText());

    // end productWheel

    productDoneButton.setOnClickListener(this);

    // Must run before refreshAreaWheel at the end of onCreate, which filters pickItems.
    loadPickItems();

    areaDialog = new Dialog(this,
        R.style.MyDialogStyleBottom);
    areaDialog.setContentView(R.layout.dialog_area_wheel_select);
    areaWheel = (WheelView) areaDialog.findViewById(R.id.wheel);
    areaDoneButton = (Button) areaDialog.findViewById(R.id.area_pick_done);
    WheelView.textSize = getWheelSize();
    areaWheel.resetVisibleItems();
    areaWheel.setCyclic(false);
    areaDoneButton.setOnClickListener(this);

    refreshAreaWheel();
  }

  /**
   * Layout click handler: empties the field and hides its clear icon; the other clear methods
   * below follow the same pattern.
   */
  public void clearPasswordEdit(View v) {
    payPwdEdit.setText("");
    clearPwdIcon.setVisibility(View.GONE);
  }

  public void clearAccountEdit(View v) {
    accountEdit.setText("");
    clearAccountIcon.setVisibility(View.GONE);
  }

  public void clearBNAccountEdit(View v) {
    bnAccountEdit.setText("");
    clearBnAccountIcon.setVisibility(View.GONE);
  }

  public void clearCountEdit(View v) {
    countEdit.setText("");
    clearCountIcon.setVisibility(View.GONE);
  }

  @Override
  public void onBackPressed() {
    Coordinate.set(R.anim.push_right_in, R.anim.push_right_out);
    super.onBackPressed();
  }

  /**
   * The status image is chosen by the field this.orderStatus, while the status text shows the
   * argument, which shadows that field.
   */
  public final void showOrderDialog(String orderStatus) {
    orderDialog = new Dialog(this,
        R.style.MyDialogStyleContact);
    orderDialog.setContentView(R.layout.dialog_recharge_message_s);

    TextView title = (TextView) orderDialog.findViewById(R.id.title);
    if (extras.getString("t_big").equals("2")) {
      title.setText("QQ业务");
    } else {
      title.setText("游戏充值");
    }
    orderDialog.findViewById(R.id.deal_count_view).setVisibility(View.VISIBLE);
    orderDialog.findViewById(R.id.drawing_account_view).setVisibility(
        View.GONE);
    View bnView = orderDialog.findViewById(R.id.bn_view);
    // The second-account row is shown and filled only while that input is visible on the form.
    if (bnAccountEdit.getVisibility() == View.VISIBLE) {
      bnView.setVisibility(View.VISIBLE);
      ((TextView) orderDialog.findViewById(R.id.bn_account)).setText(bnAccountEdit
          .getText());
    }
    orderDialog.findViewById(R.id.unit_price_view).setVisibility(View.VISIBLE);

    TextView orderNumText = ((TextView) orderDialog
        .findViewById(R.id.order_num));
    TextView drawingAccountText = ((TextView) orderDialog
        .findViewById(R.id.drawing_account));
    TextView dealAccountText = ((TextView) orderDialog
        .findViewById(R.id.deal_account));
    TextView productText = ((TextView) orderDialog.findViewById(R.id.product));
    TextView unitText = ((TextView) orderDialog.findViewById(R.id.unit));
    TextView dealCountText = ((TextView) orderDialog
        .findViewById(R.id.deal_count));
    TextView dealSumText = ((TextView) orderDialog.findViewById(R.id.deal_sum));
    TextView orderStatusText = ((TextView) orderDialog
        .findViewById(R.id.order_status));
    TextView orderTimeText = ((TextView) orderDialog
        .findViewById(R.id.order_time));
    ImageView pendingImage = ((ImageView) orderDialog
        .findViewById(R.id.pending_img));
    if ("1".equals(this.orderStatus)) {
      pendingImage.setBackgroundDrawable(mResources
          .getDrawable(R.drawable.order_success));
    } else {
      pendingImage.setBackgroundDrawable(mResources
          .getDrawable(R.drawable.order_pending));
    }
    Button confirmButton = (Button) orderDialog.findViewById(R.id.confirm);
    confirmButton.setOnClickListener(new QQorGamesWidgetCancelClickListener(this));

    orderNumText.setText(orderNum);
    drawingAccountText.setText(mApplication.getUsername());
    dealAccountText.setText(accountEdit.getText().toString());
    productText.setText(productButton.getText());
    // The unit price text uses paySum as it stands before the lookup on the next line.
    unitText.setText(paySum + "元");
    paySum = JsonUtil.findProductPrice(productButton.getText().toString(),
        products, mApplication.getUserLevel());
    String dealSum;
    // A "stockout" price shows the out-of-stock label; otherwise price times count, e.g. "9.5" and
    // "2" give "19.0元".
    if ("stockout".equals(paySum)) {
      dealSum = "缺货";
    } else {
      Log.d(logTag, "paysum:" + paySum + " count:"
          + countEdit.getText().toString());
      countText = countEdit.getText().toString();
      dealSum = Float.parseFloat(paySum)
          * Integer.parseInt(countEdit.getText().toString()) + "元";
    }
    dealSumText.setText(dealSum);
    orderStatusText.setText(orderStatus);
    dealCountText.setText(countText);

    // orderDate is the timestamp taken when the order was sent.
    orderTimeText.setText(MessageFormat.format("{0,date,yyyy-MM-dd HH:mm}",
        orderDate));

    orderDialog.show();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.btn_left:
      finish();
      overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
      break;
    // Closes the area dialog and copies the selected area name onto its button.
    case R.id.area_pick_done:
      areaDialog.cancel();
      areaButton.setText((String) areaNames.get(areaWheel.getCurrentItem()));
      break;
    case R.id.pick_done:
      productDialog.cancel();
      String product = (String) productNames.get(productWheel
          .getCurrentItem());
      // The count resets to "1" only when a different product is confirmed; re-confirming the same
      // product keeps the typed count.
      if (!lastProductName.equals(product)) {
        countEdit.setText("1");
        lastProductName = product;
      }
      countEdit.requestFocus();
      productButton.setText(product);
      Log.d(logTag, "pickproduct done: name:" + product + "   "
          + product.contains("魔兽世界"));
      // Same substring rule as in onCreate, so the second-account field and needsBnAccount follow
      // the new product.
      if (product.contains("魔兽世界") || product.contains("星际争霸")) {
        bnAccountEdit.setVisibility(View.VISIBLE);
        needsBnAccount = true;
      } else {
        needsBnAccount = false;
        bnAccountEdit.setVisibility(View.GONE);
      }
      // Areas are rebuilt for the new product before the total, which is computed after the
      // possible count reset.
      refreshAreaWheel();
      paySumText.setText(computePaySumText());
      break;
    case R.id.select_product:
      productDialog.show();
      break;
    case R.id.select_area:
      areaDialog.show();
      break;
    case R.id.prepaid:
      String inputAccount = accountEdit.getText().toString();
      String curProductName = productButton.getText().toString();
      // Validation stops at the first failure: first a count must be present. Channel "2" then
      // needs an account of at least 5 characters. Other channels need a non-empty account, a
      // game-account check for labels containing one particular substring, a non-empty password,
      // and, when the second-account field is visible, a non-empty second account that passes
      // FormValidator.checkBnAccount.
      if (countEdit.getText().length() == 0) {
        showToast("请输入购买数量！");
        return;
      } else {
        if(extras.getString("t_big").equals("2")){
          if(inputAccount.length() < 5){
            showToast("请输入正确的QQ号码！");
            return;
          }
        } else {
          if ("".equals(inputAccount)) {
            showToast(mResources
                .getString(R.string.pls_input_recharge_account));
            accountEdit.requestFocus();
            return;
          } else if (curProductName.contains("网易")
              && !FormValidator.checkGameAccount(activity, inputAccount)) {
            accountEdit.requestFocus();
            return;
          } else if ("".equals(payPwdEdit.getText().toString())) {
            showToast(mResources.getString(R.string.pls_input_payment));
            return;
          } else {
            if (bnAccountEdit.getVisibility() == View.VISIBLE) {
              if ("".equals(bnAccountEdit.getText().toString())) {
                showToast(mResources.getString(R.string.pls_input_bnaccount));
                bnAccountEdit.requestFocus();
                return;
              } else if (!FormValidator.checkBnAccount(activity,
                  bnAccountEdit.getText().toString())) {
                bnAccountEdit.requestFocus();
                return;
              }
            }
          }
        }
        // Applies to both channels: the password must be at least 8 characters.
        if (payPwdEdit.getText().length() < 8) {
          showToast(R.string.pls_input_paypassword);
          return;
        }

        String cntText = countEdit.getText().toString();
        // The count must parse to a positive integer; "0" is rejected here.
        if (cntText.length() == 0
            || Integer.parseInt(cntText) <= 0) {
          showToast("请输入充值产品数量！");
          return;
        }

        // The pay button is made unclickable before sending, so a second tap cannot send another
        // order.
        payButton.setClickable(false);
        String productText = productButton.getText().toString();
        // The product id is resolved by matching the shown label's prefix against products.
        String productId = JsonUtil.findProductValueByPrefix(productText,
            products);
        String channelId = "";

        Log.d(logTag, "currentItem:" + productWheel.getCurrentItem()
            + "  ***");
        Log.d(logTag, areaNames + " mAreaWheel" + areaWheel);
        // channelId stays empty when the product has no areas.
        if (areaNames.size() != 0) {
          String areaName = areaButton.getText().toString();
          channelId = JsonUtil.findChannelValue(areaName, areaItems);
        }
        Log.d(logTag, "**************************area:" + channelId);
        orderDate = new Date(System.currentTimeMillis());
        // The order number is the send time to the millisecond followed by "v" and the app
        // version, so two orders only collide within the same millisecond.
        orderNum = MessageFormat.format("{0,date,yyyyMMddHHmmssSSS}", orderDate)
            + "v" + this.appVersion;
        String productNum = countEdit.getText().toString();
        // Only the hash of the payment password goes into the parameters.
        String payPwd = Md5Util.tradePasswordHash(payPwdEdit.getText().toString());
        String bnAccount = "";
        if (needsBnAccount) {
          bnAccount = bnAccountEdit.getText().toString();
        }
        ApiUtil.getInstance();
        HashMap params = ApiUtil.buildRechargeParams(userName, productId, orderNum,
            accountEdit.getText().toString(), channelId, "3", productNum, payPwd,
            bnAccount, activity);

        // The progress dialog is shown before the request; the outcome arrives through handler.
        showDialog();
        NetworkManager.getInstance().getOrderResult(params, handler);
      }

      break;
    }
  }

  /**
   * Looks up paySum for the shown label and user level and stores it as a side effect. "stockout"
   * returns the out-of-stock label, and an empty count returns "= 0.0元". Otherwise it returns
   * price times count, e.g. "9.5" and "3" give "= 28.5元".
   */
  public final String computePaySumText() {
    String productText = productButton.getText().toString();
    paySum = JsonUtil.findProductPrice(productText, products,
        mApplication.getUserLevel());
    String paySumText;
    if ("stockout".equals(paySum)) {
      paySumText = "缺货";
    } else {
      Log.d(logTag, "paysum:" + paySum + " count:"
          + countEdit.getText().toString());
      countText = countEdit.getText().toString();
      if (countText.length() == 0) {
        paySumText = "= 0.0元";
      } else {
        paySumText = "= " + Float.parseFloat(paySum)
            * Integer.parseInt(countEdit.getText().toString()) + "元";
      }
    }
    return paySumText;
  }
}
