/*
 * Collects up to five phone numbers and one amount for a batch top-up, checks the numbers, and
 * passes both to PhoneBatRechargeDoneActivity. Row one is always shown. Rows two to five are
 * revealed and hidden through the add and delete icons, and the selected flags record which rows
 * are open, so collectPhones reads only those rows. Each contact icon opens one shared contact
 * dialog; loadContacts fills its list at creation and searchContacts rebuilds it from a text
 * match. The amount comes from a wheel in a second dialog, and the chosen label is mirrored on
 * pickSumButton, whose text is what gets sent.
 */
package com.talvitia.sududa;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitia.sududa.bean.Coordinate;
import com.talvitia.sududa.bean.TextPair;
import com.talvitia.sududa.ui.ContactAdapter;
import com.talvitia.sududa.wheel.ArrayWheelAdapter;
import com.talvitia.sududa.wheel.WheelView;

import java.util.ArrayList;

public class PhoneBatRechargeActivity extends SududaActivity implements View.OnClickListener{
	
	private ImageView backButton;
	private TextView titleView;
	private ImageView contactIconOne;
	private ImageView contactIconTwo;
	private ImageView contactIconThree;
	private ImageView contactIconFour;
	private ImageView contactIconFive;
	private ImageView addOrDeleteOneIcon;
	private ImageView addOrDeleteTwoIcon;
	private ImageView addOrDeleteThreeIcon;
	private ImageView addOrDeleteFourIcon;
	private ImageView addOrDeleteFiveIcon;
	
	
	
	View viewOne;

	EditText phoneOneEdit;
	EditText phoneTwoEdit;
	EditText phoneThreeEdit;
	EditText phoneFourEdit;
	EditText phoneFiveEdit;
	
	ImageView clearPhoneOneIcon;
	ImageView clearPhoneTwoIcon;
	ImageView clearPhoneThreeIcon;
	ImageView clearPhoneFourIcon;
	ImageView clearPhoneFiveIcon;
	
	View viewTwo;
	View viewThree;
	View viewFour;
	View viewFive;
	
	Button pickSumButton;

	ContactSlotItemListener contactPicker;

	Dialog contactDialog;
	Dialog sumDialog;

	WheelView sumWheel;
	
	
	/**
	 * Labels for the amount wheel. The label text itself, unit included, is copied to
	 * pickSumButton and sent as the amount extra, for example "30 元".
	 */
	private String[] amounts = {
			"1 元",
			"2 元",
			"3 元",
			"4 元",
			"5 元",
			"6 元",
			"7 元",
			"8 元",
			"9 元",
			"10 元",
			"20 元",
			"30 元",
			"50 元",
			"100 元",
			"200 元",
			"300 元"
	};
	
	ContactAdapter contactAdapter;
	ListView contactListView;
	
	/**
	 * Passed to every ContactAdapter built by loadContacts and searchContacts.
	 */
	private Handler handler = new BatRechargeHandler(this);
	/**
	 * Holds TextPair rows of name and number. Both loaders clear and refill this same list before
	 * wrapping it in a new adapter.
	 */
	ArrayList contacts = new ArrayList();
	
	AdapterView.OnItemClickListener itemClickListener = new BatRechargeEmptyItemListener(this);
	
	private EditText searchEdit;
	private Button sumPickDoneButton;
	
	/**
	 * Open flags for rows two to five, where index i stands for row i + 2. A Boolean array starts
	 * with null entries, so onCreate must set them to false before collectPhones or onClick unbox
	 * them.
	 */
	private Boolean[] selected = new Boolean[4];
	
	//查找重复电话号码
	private static int findDuplicatePhone(ArrayList phones){
		for(int i=0;i<phones.size()-1;i++){
			for(int j=i+1;j<phones.size();j++){
				if(((String)phones.get(j)).equals(phones.get(i)) && !(((String)phones.get(j)).equals("")))
					return j;
			}
		}
		return -1;
	}
	
	//查找不符合规则的电话号码
	private static int findInvalidPhone(ArrayList phones){
		for(int i=0;i<phones.size();i++){
			
			String phone = (String)phones.get(i);
			
			boolean result ;
			
			if(i == 0){
				result = !(phone.startsWith("0")) && !(phone.startsWith("1"));
			}else{
				result = !(phone.startsWith("0")) && !(phone.startsWith("1")) && (!phone.equals(""));
			}
			
			if(result ||(phone.startsWith("1") && phone.length() != 11) || 
					(phone.startsWith("0") && phone.length() < 10)){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Rebuilds the contact list from phone rows whose display name or number contains str. No sort
	 * order is given, so rows come in the provider's order. A fresh adapter is attached with
	 * contactPicker as item listener.
	 */
	public final void searchContacts(String str) {
		
		String value = "display_name like ? or data1 like ?";
		// Wrapping str in % makes LIKE match it anywhere in the value, so an empty str matches
		// every row. The same pattern fills both placeholders.
		String pattern = "%" + str + "%";
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, new String[] {"display_name", Phone.NUMBER}, value, new String[] {pattern, pattern}, null);
		
		// The list is cleared in place because the previous adapter was built on this same object.
		if (contacts.size() > 0) {
			contacts.clear();
		}
		
		while(cursor.moveToNext()){
			
			Log.d("PhoneBatRechargeActivity", cursor.getString(0)+" : " + cursor.getString(1));
			
			contacts.add(new TextPair(cursor.getString(0), cursor.getString(1)));
		}
		// The rows are copied, so the cursor of this search is closed at once.
		cursor.close();
		
		contactAdapter = new ContactAdapter(this, handler, contacts);
		contactListView.setAdapter(contactAdapter);
		contactListView.setOnItemClickListener(contactPicker);
		
	}

	/**
	 * Fills the contact list with every phone row, sorted by display name descending.
	 * startManagingCursor leaves the cursor's lifecycle to the activity instead of closing it
	 * here.
	 */
	private void loadContacts() {
		
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, new String[] {"display_name", Phone.NUMBER}, null, null, "display_name desc");
		startManagingCursor(cursor);
		
		if (contacts.size() > 0) {
			contacts.clear();
		}
		
		while(cursor.moveToNext()){
			contacts.add(new TextPair(cursor.getString(0), cursor.getString(1)));
		}
		
		contactAdapter = new ContactAdapter(this, handler, contacts);
		contactListView.setAdapter(contactAdapter);
		contactListView.setOnItemClickListener(contactPicker);
	}
	
	//初始化数字滚轮参数
	private void setupWheel() {
		// textSize is a static field, so this setting applies to every WheelView.
		WheelView.textSize = getWheelSize();
		sumWheel.resetVisibleItems();
		sumWheel.setCyclic(false);
		sumWheel.setViewAdapter(new ArrayWheelAdapter(amounts, (byte) 0));
		
		// Starts from the middle label, 16 / 2 = 8 ("9 元"). The loop then moves it to the index of
		// "30 元", which is 11. The middle is kept only if that label is absent from amounts.
		int curIndex = amounts.length /2;
		for(int i=0;i<amounts.length;i++){
			if(amounts[i].equals("30 元")){
				curIndex = i;
			}
		}
		
		sumWheel.setCurrentItem(curIndex);
		
		// Shows the initial amount on the button, so a user who never opens the wheel still
		// submits that value.
		pickSumButton.setText(amounts[curIndex]);
		
		sumWheel.setOnClickListener(this);
	}
	
	//收集电话号码信息
	private ArrayList collectPhones(){
		ArrayList phones = new ArrayList();
		phones.add(phoneOneEdit.getText().toString());
		
		for(int i=0;i<selected.length;i++){
			System.out.println(selected[i]);
			if(selected[i]){
				switch(i){
				case 0:
					phones.add(phoneTwoEdit.getText().toString());
					break;
				case 1:
					phones.add(phoneThreeEdit.getText().toString());
					break;
				case 2:
					phones.add(phoneFourEdit.getText().toString());
					break;
				case 3:
					phones.add(phoneFiveEdit.getText().toString());
					break;
				}
			}
		}
		return phones;
	}
	
	
	/**
	 * Empties row five's field and hides its clear icon. The other clearPhone...Edit methods below
	 * do the same for their own rows.
	 */
	public void clearPhoneFiveEdit(View view)
	{
		phoneFiveEdit.setText("");
		clearPhoneFiveIcon.setVisibility(View.GONE);
	}
	
	public void clearPhoneFourEdit(View view)
	{
		phoneFourEdit.setText("");
		clearPhoneFourIcon.setVisibility(View.GONE);
	}
	
	public void clearPhoneOneEdit(View view){
		phoneOneEdit.setText("");
		clearPhoneOneIcon.setVisibility(View.GONE);
	}
	
	public void clearPhoneThreeEdit(View view)
	{
		phoneThreeEdit.setText("");
		clearPhoneThreeIcon.setVisibility(View.GONE);
	}
	public void clearPhoneTwoEdit(View view)
	{
		phoneTwoEdit.setText("");
		clearPhoneTwoIcon.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// overridePendingTransition takes effect when called right after finish, so these two stay
		// in this order.
		case R.id.btn_left:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
			
		case R.id.sum_pick_done:
			// Copies the wheel's current label to the button before closing the dialog. Dismissing
			// the dialog any other way leaves the button text unchanged.
			pickSumButton.setText(amounts[sumWheel.getCurrentItem()]);
			sumDialog.dismiss();
			break;
			
		case R.id.add_or_delete_one:
			// 没有空位时落入default提示
			int index = selected.length;
			// Picks the first closed slot. With flags [true, false, true, false], index becomes 1,
			// and row three is shown, focused and marked open.
			for(int i=0;i<selected.length;i++){
				if(!selected[i]){
					index = i;
					break;
				}
			}
			
			System.out.println(index);
			
			switch(index){
			case 0:
				viewTwo.setVisibility(View.VISIBLE);
				phoneTwoEdit.requestFocus();
				selected[0] = true;
				break;
				
			case 1:
				viewThree.setVisibility(View.VISIBLE);
				selected[1] = true;
				phoneThreeEdit.requestFocus();
				break;
				
			case 2:
				viewFour.setVisibility(View.VISIBLE);
				phoneFourEdit.requestFocus();
				selected[2] = true;
				break;
				
			case 3:
				phoneFiveEdit.requestFocus();
				selected[3] = true;
				viewFive.setVisibility(View.VISIBLE);
				break;
				
			default:
				showToast("最多同时充5个号码！");
				break;
			}
			
			break;
			
		case R.id.contact_icon:
			// Records which icon opened the shared contact dialog before showing it. Each contact
			// icon case below does the same with its own id.
			contactPicker.setSlot(R.id.contact_icon);
			this.contactDialog.show();
			break;
			
		case R.id.add_or_delete_two:
			// Closing a row clears its flag, hides it and empties its text, so collectPhones stops
			// reading it and a reopened row starts blank. The other delete cases mirror this.
			selected[0] = false;
			this.viewTwo.setVisibility(View.GONE);
			this.phoneTwoEdit.setText("");
			break;
			
		case R.id.contact_icon_two:	
			this.contactPicker.setSlot(R.id.contact_icon_two);
			this.contactDialog.show();
			break;
			
		case R.id.add_or_delete_three:
			selected[1] = false;
			this.viewThree.setVisibility(View.GONE);
			phoneThreeEdit.setText("");
			break;
			
		case R.id.contact_icon_three:
			this.contactPicker.setSlot(R.id.contact_icon_three);
			this.contactDialog.show();
			break;
			
		case R.id.add_or_delete_four:
			selected[2] = false;
			this.viewFour.setVisibility(View.GONE);
			phoneFourEdit.setText("");
			break;
		
		case R.id.contact_icon_four:
			this.contactPicker.setSlot(R.id.contact_icon_four);
			this.contactDialog.show();
			break;
			
		case R.id.add_or_delete_five:
			selected[3] = false;
			this.viewFive.setVisibility(View.GONE);
			this.phoneFiveEdit.setText("");
			break;
			
		case R.id.contact_icon_five:
			this.contactPicker.setSlot(R.id.contact_icon_five);
			this.contactDialog.show();
			break;
		
		case R.id.pick_sum:
			sumDialog.show();
			break;
		case R.id.next:
			// Both checks run on the same collected list, and an invalid number is reported before
			// any duplicate. Each failure shows a toast, focuses a field by list index and breaks
			// out of the outer switch, so the next screen is not started.
			Intent intent = new Intent(this,PhoneBatRechargeDoneActivity.class);
			
			//1.校验
			ArrayList phones = collectPhones();
			//一. 校验号码是否符合规则
			int invalidIndex = findInvalidPhone(phones);
			//二. 校验号码是否重复
			int duplicateIndex = findDuplicatePhone(phones);			//主要用于索引位置，便于光标移动
			// List index 0 is always row one. Higher indexes are mapped to rows two to five in
			// order.
			if(invalidIndex != -1){
				//四. 提示
				showToast("请输入正确的电话号码！");
				
				//五. 光标移动至相应位置
				switch(invalidIndex){
				case 0:
					phoneOneEdit.requestFocus();
					break;
				case 1:
					phoneTwoEdit.requestFocus();
					break;
				case 2:
					phoneThreeEdit.requestFocus();
					break;
				case 3:
					phoneFourEdit.requestFocus();
					break;
				case 4:
					phoneFiveEdit.requestFocus();
					break;
				}
				
				break;
			}
		
				
				

			if(duplicateIndex != -1){
				showToast("电话号码重复，请重新输入！");
				
				switch(duplicateIndex){
				case 0:
					phoneOneEdit.requestFocus();
					break;
				case 1:
					phoneTwoEdit.requestFocus();
					break;
				case 2:
					phoneThreeEdit.requestFocus();
					break;
				case 3:
					phoneFourEdit.requestFocus();
					break;
				case 4:
					phoneFiveEdit.requestFocus();
					break;
				}
				
				break;
			}
			
			// Sends the phones as collected here, plus the amount as the button's label text, unit
			// included.
			intent.putStringArrayListExtra("phones", collectPhones());
			intent.putExtra("amount", pickSumButton.getText().toString());
			startActivity(intent);
			Coordinate.set(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this call precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_bat_recharge_);
		
//		elements
		backButton = (ImageView)findViewById(R.id.btn_left);
		titleView = (TextView)findViewById(R.id.top_bar_title);
		
		titleView.setText("手机话费");
		
		contactPicker = new ContactSlotItemListener(this);
		
		viewOne = findViewById(R.id.view_one);
		viewTwo = findViewById(R.id.view_two);
		viewThree = findViewById(R.id.view_three);
		viewFour = findViewById(R.id.view_four);
		viewFive = findViewById(R.id.view_five);
		
		phoneOneEdit = (EditText)findViewById(R.id.phone_num);
		phoneTwoEdit = (EditText)findViewById(R.id.phone_num_two);
		phoneThreeEdit = (EditText)findViewById(R.id.phone_num_three);
		phoneFourEdit = (EditText)findViewById(R.id.phone_num_four);
		phoneFiveEdit = (EditText)findViewById(R.id.phone_num_five);
		
		clearPhoneOneIcon = (ImageView)findViewById(R.id.clear_phone);
		clearPhoneTwoIcon = (ImageView)findViewById(R.id.clear_phone_two);
		clearPhoneThreeIcon = (ImageView)findViewById(R.id.clear_phone_three);
		clearPhoneFourIcon = (ImageView)findViewById(R.id.clear_phone_four);
		clearPhoneFiveIcon = (ImageView)findViewById(R.id.clear_phone_five);
		
		contactIconOne = (ImageView)findViewById(R.id.contact_icon);
		contactIconTwo = (ImageView)findViewById(R.id.contact_icon_two);
		contactIconThree = (ImageView)findViewById(R.id.contact_icon_three);
		contactIconFour = (ImageView)findViewById(R.id.contact_icon_four);
		contactIconFive = (ImageView)findViewById(R.id.contact_icon_five);
		
		addOrDeleteOneIcon = (ImageView)findViewById(R.id.add_or_delete_one);
		addOrDeleteTwoIcon = (ImageView)findViewById(R.id.add_or_delete_two);
		addOrDeleteThreeIcon = (ImageView)findViewById(R.id.add_or_delete_three);
		addOrDeleteFourIcon = (ImageView)findViewById(R.id.add_or_delete_four);
		addOrDeleteFiveIcon = (ImageView)findViewById(R.id.add_or_delete_five);
		
//		contact dialog
		contactDialog = new Dialog(this, R.style.MyDialogStyleBottom);
		contactDialog.setContentView(R.layout.phone_contact);
		contactListView = (ListView)contactDialog.findViewById(R.id.contact_list_view);
		contactDialog.findViewById(R.id.btn_left).setOnClickListener(new BatRechargeDismissListener(this));
		searchEdit = (EditText)contactDialog.findViewById(R.id.search);
		
		// Contacts are queried once here at creation, whether or not the dialog is ever opened.
		// The search watcher is attached only afterwards.
		loadContacts();
		searchEdit.addTextChangedListener(new BatRechargeInputWatcher(this));
		
//		sum dialog
		sumDialog = new Dialog(this, R.style.MyDialogStyleBottom);
		sumDialog.setContentView(R.layout.dialog_sum_select);
		sumWheel = (WheelView)sumDialog.findViewById(R.id.sum);
		sumPickDoneButton = (Button)sumDialog.findViewById(R.id.sum_pick_done);
		pickSumButton = (Button)findViewById(R.id.pick_sum);
		// setupWheel needs both sumWheel and pickSumButton, so it runs only after both are looked
		// up.
		setupWheel();
		
		Button nextButton = (Button)findViewById(R.id.next);
		
		// Sets every row flag to false. Without this, the first add click would unbox null and
		// throw.
		for(int i=0;i<this.selected.length;i++){
			selected[i] = false;
		}
		
		
		phoneOneEdit.addTextChangedListener(new BatRechargeClearWatcher(this));
		phoneTwoEdit.addTextChangedListener(new BatRechargeClearWatcherTwo(this));
		phoneThreeEdit.addTextChangedListener(new BatRechargeClearWatcherThree(this));
		phoneFourEdit.addTextChangedListener(new BatRechargeClearWatcherFour(this));
		phoneFiveEdit.addTextChangedListener(new BatRechargeClearWatcherFive(this));
		
		phoneOneEdit.setOnFocusChangeListener(new BatRechargeFocusListener(this));
		phoneTwoEdit.setOnFocusChangeListener(new BatRechargeFocusListenerTwo(this));
		phoneThreeEdit.setOnFocusChangeListener(new BatRechargeFocusListenerThree(this));
		phoneFourEdit.setOnFocusChangeListener(new BatRechargeFocusListenerFour(this));
		phoneFiveEdit.setOnFocusChangeListener(new BatRechargeFocusListenerFive(this));
		
		contactIconOne.setOnClickListener(this);
		contactIconTwo.setOnClickListener(this);
		contactIconThree.setOnClickListener(this);
		contactIconFour.setOnClickListener(this);
		contactIconFive.setOnClickListener(this);
		
		addOrDeleteOneIcon.setOnClickListener(this);
		addOrDeleteTwoIcon.setOnClickListener(this);
		addOrDeleteThreeIcon.setOnClickListener(this);
		addOrDeleteFourIcon.setOnClickListener(this);
		addOrDeleteFiveIcon.setOnClickListener(this);
		
		pickSumButton.setOnClickListener(this);
		sumPickDoneButton.setOnClickListener(this);
		
		nextButton.setOnClickListener(this);
		
		backButton.setOnClickListener(this);
	}

}
