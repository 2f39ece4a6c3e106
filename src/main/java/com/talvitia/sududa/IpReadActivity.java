/*
 * Looks up where a phone number, an IP address or a telephone area code belongs. onCreate binds
 * the views and loads a code-to-name table from the areacode.txt asset into a static map. A query
 * click sorts the input into one of three types by its first character and whether it contains a
 * ".", validates it, and wraps the type and result in a NumHolder. Phone and IP queries are signed
 * and submitted, with queryHandler receiving the reply, while area codes are answered on the spot
 * from the map. The queryType field records the type of the last query started.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvitia.sududa.net.ApiUtil;
import com.talvitia.sududa.net.InputValidator;
import com.talvitia.sududa.net.NetworkManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IpReadActivity extends SududaActivity implements View.OnClickListener{
    private TextView topBarTitle;
    private ImageView backButton;
    private EditText queryNumEdit;
    TextView carrierText;
    TextView cityText;
    TextView areaCodeText;
    TextView zipCodeText;
    TextView ipAddressText;
    TextView ipCompanyText;
    TextView phoneAreaCodeText;
    Button queryButton;
    String tips;
    View messageView;
    View ipView;
    ImageView clearNumIcon;
    
    String phoneAttr;
    /**
     * Static, so all instances share it and it outlives the activity. Each onCreate reads the file
     * again and puts every entry, and a later duplicate code replaces the earlier name.
     */
    private static HashMap areaCodeMap = new HashMap();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip_read);
        topBarTitle = (TextView) findViewById(R.id.top_bar_title);
        topBarTitle.setText("归属地");
        backButton = (ImageView) findViewById(R.id.btn_left);
        backButton.setOnClickListener(this);
        queryNumEdit = (EditText) findViewById(R.id.query_num);
        carrierText = (TextView) findViewById(R.id.carrier);
        cityText = (TextView) findViewById(R.id.city);
        areaCodeText = (TextView) findViewById(R.id.area_code);
        zipCodeText = (TextView) findViewById(R.id.zip_code);
        ipAddressText = (TextView) findViewById(R.id.ip_address);
        ipCompanyText = (TextView) findViewById(R.id.ip_company);
        phoneAreaCodeText = (TextView) findViewById(R.id.phone_area_code); 
        queryButton = (Button) findViewById(R.id.query);
        queryButton.setOnClickListener(this);
        messageView = findViewById(R.id.message_view);
        ipView = findViewById(R.id.ip_view);
        clearNumIcon = (ImageView) findViewById(R.id.clear_num);
        
        queryNumEdit.addTextChangedListener(new IpReadTextWatcher(this));
        queryNumEdit.setOnFocusChangeListener(new IpReadFocusListener(this));
        
        try {
            // Entries are "name-code", separated by commas; the map goes from code to name
            InputStream inputStream = getAssets().open("areacode.txt");  
            // The asset is decoded as GB2312 and read one char at a time into sb. Both streams are
            // closed only if reading finishes without an exception.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream,"GB2312");  
            StringBuffer sb = new StringBuffer();  
            int ch;
            while((ch = inputStreamReader.read()) != -1){  
                sb.append((char)ch);  
            }  
            inputStreamReader.close();  
            inputStream.close();  
            String[] arr = sb.toString().split(",");
            for (int i = 0; i < arr.length; i++) {
                // For an entry "name-0571", index is 4, key becomes "0571" and value becomes
                // "name". The entry is split at its first "-".
                int index = arr[i].indexOf("-");
                String key = arr[i].substring(index+1, arr[i].length());
                String value = arr[i].substring(0, index);
                areaCodeMap.put(key, value);
            }
              
        } catch (IOException e) {  
            // On a read error the stack trace is printed and the map keeps whatever it already
            // held, so area code lookups may then find nothing.
            e.printStackTrace();  
        }  
    }
    
    /**
     * Empties the query field and hides its clear icon. The public void method with one View
     * argument has the form Android needs for a layout onClick handler.
     */
    public void clearQueryNum(View view){
        queryNumEdit.setText("");
        clearNumIcon.setVisibility(View.GONE);
    }

    /**
     * Calls showDialog and then submits the signed params; the reply is delivered to handler.
     */
    private void sendRequest(final HashMap<String, String> params, final Handler handler) {
        showDialog();
        NetworkManager.getInstance().submitOrder(params, handler);
    }

    /**
     * Built at construction with this activity, so it exists before any query is sent.
     */
    private Handler queryHandler = new IpReadHandler(this);
    /**
     * Set inside the inner switch only when a request or lookup starts. The local queryType in
     * onClick shadows this field until then.
     */
    int queryType;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_left:
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            break;
        case R.id.query:
            Log.d("IpReadActivity", "query...................");
            String queryStr = queryNumEdit.getText().toString();
            boolean isValid = false;
            // Each branch below sets this again. The final else keeps 8559 with isValid false, so
            // nothing is sent.
            int queryType = 8559;
            // The first character and a "." decide the type: 8559 for a phone, 9567 for an IP,
            // 9807 for an area code. Any input with a "." is taken as an IP.
            if(queryStr.startsWith("1")
             && !queryStr.contains(".")){
                Log.d("IpReadActivity", "phone!!");
                // Accepts exactly 11 digits whose first three are 130 to 139, 15x other than 154,
                // or 180 and 185 to 189. For example, "13912345678" passes and "15412345678"
                // fails.
                Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");  
                Matcher m = p.matcher(queryStr); 
                isValid = m.matches();
                if(!isValid){
                    showToast(R.string.pls_input_crect_phone_num);
                }
                queryType = 8559;
            }else if(queryStr.contains(".")){
                Log.d("IpReadActivity", "ip!!");
                isValid = InputValidator.isValidIp(queryStr);
                if(!isValid){
                    showToast(R.string.pls_input_crect_ip_num);
                }
                queryType = 9567;
            }else if(queryStr.startsWith("0") && queryStr.length() <= 4){
                Log.d("IpReadActivity", "zip_code!!");
                queryType = 9807;
                isValid = true;
            }else{
                showToast(R.string.pls_input_crect_query_num);
                queryType = 8559;
                isValid = false;
            }
            
            // Only the correct and type fields of the holder decide what happens next.
            NumHolder query = new NumHolder(this, queryType, isValid);
            System.out.println(query);
            
            // Invalid input has already shown a toast above, so nothing more happens here.
            if(query.correct){
              switch(query.type){
                  case 8559:
                      this.queryType = 8559;
                      String phoneUrl = "/api/sys_phone?";
                      HashMap<String, String> valueMap = new HashMap<String, String>();
                      valueMap.put("username", mApplication.getUsername());
                      valueMap.put("phone", queryNumEdit.getText().toString());
                      // Phone and IP lookups put the username and the raw field text into a map,
                      // sign it with the path and time offset, and send it. The results come back
                      // through queryHandler.
                      HashMap<String, String> params = ApiUtil.signRequestParams(phoneUrl,
                                                                      valueMap, mApplication.getTimeOffset());
                      sendRequest(params, queryHandler);
                      break;
                  case 9567:
                      this.queryType = 9567;
                      String ipUrl = "/api/sys_ip?";
                      HashMap<String, String> ipValueMap = new HashMap<String, String>();
                      ipValueMap.put("username", mApplication.getUsername());
                      ipValueMap.put("ip", queryNumEdit.getText().toString());
                      HashMap<String, String> ipParams = ApiUtil.signRequestParams(ipUrl, ipValueMap,
                                                                                         mApplication.getTimeOffset());
                      sendRequest(ipParams, queryHandler);
                      break;
                  case 9807:
                      this.queryType = 9807;
                      String zipCode = queryNumEdit.getText().toString();
                      // First the full input is looked up as a code.
                      phoneAttr = (String) areaCodeMap.get(zipCode);
                      log("IpReadActivity", "mPhoneAttr:" + phoneAttr + " " + areaCodeMap.get("北京") + " : " + areaCodeMap.get("010"));
                      // Fall back to the three digit prefix of the area code
                      if((phoneAttr == null || "".equals(phoneAttr)) && zipCode.length() >= 3){
                          String areaCode;
                          areaCode = zipCode.substring(0, 3);
                          phoneAttr = (String)areaCodeMap.get(areaCode);
                      }
                      if("".equals(phoneAttr) || phoneAttr == null){
                          showToast(R.string.pls_input_crect_zip_code);
                          break;
                      }
                      // On a hit only the area code line stays visible: the IP and message views
                      // are hidden before the name is shown.
                      phoneAreaCodeText.setVisibility(View.VISIBLE);
                      ipView.setVisibility(View.GONE);
                      messageView.setVisibility(View.GONE);
                      phoneAreaCodeText.setText("电话区号："+phoneAttr);
                      break;
              }
            }
            break;
        default:
            break;
        }
    }
}
