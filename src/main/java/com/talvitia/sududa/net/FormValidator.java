/*
 * Checks form input before a request is sent. Each public method tests its fields in a fixed
 * order, and the first failing check shows one short message and makes the method return false;
 * passing every check returns true. Messages come either from string resources through showToast,
 * or from literal or resolved text through showMessage, and both reuse the single static toast.
 * Account-style fields share one e-mail-shaped regular expression, and most password rules also
 * reject CJK characters through containsChinese.
 */
package com.talvitia.sududa.net;

import android.app.Activity;
import android.widget.Toast;

import com.talvitia.sududa.R;

import java.util.regex.Pattern;

/**
 * 用于验证用户输入的表单是否符合格式
 */
public final class FormValidator{

    /**
     * One Toast is shared by every check so that a new failure replaces the text on screen instead
     * of queueing another popup. It is created from the application context of the first Activity
     * passed in and kept after that.
     */
    private static Toast toast;

    /**
     * The activity is read only on the first call, to build the Toast; later calls ignore it and
     * just replace the text.
     */
    private static void showToast(Activity activity, int textId) {
        if (toast == null) {
            toast = Toast.makeText(activity.getApplicationContext(), textId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(textId);
        }
        toast.show();
    }

    public static boolean checkAccount(Activity activity, String username) {
        if(!"".equals(username)&&username!=null&&username.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")){
        	return true;
        }else{
        	showToast(activity, R.string.pls_input_right_sududa_account);
            return false;
        }
    }
    
    /**
     * Unlike checkAccount, the user name only has to be present here. The password needs six or
     * more characters, so "abc12" fails and "abc123" passes.
     */
    public static boolean checkLogin(final Activity activity, String username, String password) {
        if("".equals(username)||username==null){
        	showToast(activity, R.string.pls_input_right_sududa_account);
        }
        else if("".equals(password)||password==null||password.length()<6){
        	showToast(activity, R.string.pls_input_password);
        }
        else{
        	return true;
        }
        return false;
    }
    
    public static boolean checkTransfer(final Activity activity,String recvacc,String amount,String payPassword) {
       
        if("".equals(recvacc)||recvacc==null){
    		showMessage(activity,"请输入对方示例账号！");
        }else if(!recvacc.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")){
        	showToast(activity, R.string.pls_input_right_sududa_account);
        }else if("".equals(amount)||recvacc==null){
        	showMessage(activity,"请转账输入金额！");
        }
        else if(Float.parseFloat(amount)>100000){
        	showMessage(activity,"转账金额不得超过10万！");
        }
        else if("".equals(payPassword)||payPassword==null||payPassword.length()<8
        		||containsChinese(payPassword)){
        	showToast(activity, R.string.pls_input_paypassword);
        }
        else{
        	return true;
        }
        return false;
    }
    
    
    
	/**
	 * source sets how deep the check goes. Only "register" applies the length, CJK and
	 * confirmation checks; any other value, null included, gives true once the account and the
	 * empty-password test pass.
	 */
	public static boolean checkRegister(final Activity activity, String username, String password, String cpassword,String source) {
		boolean result = false;
		if ("".equals(username) || username == null
				|| !username.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")) {
			showToast(activity, R.string.pls_input_right_sududa_account);
		} else if ("".equals(password) || username == null) {
			showToast(activity, R.string.pls_input_password);
		}else {
			if("register".equals(source)	){
				if(password.length()<6||containsChinese(password)){
					showMessage(activity, "请输入密码，长度在6-16个字符之间，由字母、数字、符号组成！");
				}
				else if(!password.equals(cpassword)){
					showToast(activity, R.string.inconformity);	
				}else{
					result = true;
				}
				
			}else{
				result = true;
			}
		}
		return result;
	}

	 public static boolean checkRegister(final Activity activity, String chineseName,String cardId, String qq,
			String password, String cpassword) {
		    // err keeps the text from the first failing branch, and an empty err at the end means
		    // every check passed.
		    String err = "";
	        if("".equals(chineseName)||chineseName==null){
	        	err = "请输入您的中文姓名！";
	        }
	        else if(!Pattern.compile("[\\u4E00-\\u9FBF]+").matcher(chineseName.trim()).find()){
	        	err = "请输入您的中文姓名！";
	        }
	        else if("".equals(cardId)||cardId==null){
	        	err = "请输入身份证号码！";
	        }
	        // 身份证号码只接受15位或18位
	        else if(cardId.length()==15
	        		? !cardId.matches("[1-9]\\d{7}((0\\d)|(1[0-2]))([0|1|2]\\d|3[0-1])\\d{3}")
	        		: cardId.length()==18
	        		? !cardId.matches("[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])((\\d{4})|(\\d{3}[X]))")
	        		: true){
	        	// The nested ternary picks a pattern by length. Fifteen characters need eight
	        	// digits, a month, a day and three digits. Eighteen need six digits, a four-digit
	        	// year, a month, a day, then four digits or three digits and an uppercase X. Any
	        	// other length yields true and lands here; a 17-digit number is one example.
	        	err = "请输入正确的身份证号码！";
	        }
	        else if("".equals(qq)||qq==null||qq.length()<5){
	        	err = "请输入正确的QQ号码！";
	        }
	        else if("".equals(password)||password==null){
	        	err = "请输入密码，长度在8-16个字符之间，由字母、数字、符号组成！";
	        }else if(password.length()<8||containsChinese(password)){
	        	err = "请输入密码，长度在8-16个字符之间，由字母、数字、符号组成！";
	        }
	        else if(!password.equals(cpassword)){
	        	err = "两次密码办理入不一致！";
	        }
	        // showMessage returns false every time, so this one expression both shows the error
	        // and gives the method its result.
	        return "".equals(err)?true:showMessage(activity,err);
    }
	 
	/**
	 * The text must not be null, because Pattern.matcher reads it. The pattern matches any single
	 * character from U+4E00 to U+9FA5.
	 */
	private static boolean containsChinese(String text) {
		Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
		return pattern.matcher(text).find();
	}

	public static boolean checkGameAccount(Activity activity, String gameaccount) {
	        // An empty or null value and a malformed value get the same game-account message.
	        if("".equals(gameaccount)||gameaccount==null){
	        	showToast(activity, R.string.pls_input_crect_game_account);
	        }else if(!gameaccount.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")){
	        	showToast(activity, R.string.pls_input_crect_game_account);
	        }
	        else{
	        	return true;
	        }
		return false;
	}

	public static boolean checkPayPasswordLength(Activity activity, String username, String payPassword) {
		if("".equals(username)||username==null
				||!username.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")){
    		showToast(activity, R.string.pls_input_right_sududa_account);
        }
        else if("".equals(payPassword)||payPassword.length()<8){
        	showToast(activity, R.string.pls_input_paypassword);
        }
        else{
        	return true;
        }
		return false;
	}
	
	public static boolean checkTradePassword(final Activity activity,String payCode,  String password, String cpassword) {
        String err = "";
    // The pay code only has to be present. The trade password then needs eight or more characters
    // with no CJK, and it must equal the confirmation.
    if("".equals(payCode)||payCode==null){
        	err = "请输入支付验证码！";
        }
        else if("".equals(password)||password==null
    		||password.length()<8||containsChinese(password)){
        	err = "请输入交易密码，长度在8-16个字符之间，由字母、数字、符号组成！";
        }
        else if(!password.equals(cpassword)){
        	err = "两次密码输入不一致，请重新输入！";
        } 
            return "".equals(err)?true:showMessage(activity,err);
	}
	
	public static boolean checkWithdraw(final Activity activity,String withdrawAccount, String amount,	String payType,String password) {
		if ("".equals(withdrawAccount) || withdrawAccount == null) {
			showToast(activity, R.string.account_can_not_empty);
		} else if ("".equals(amount) || withdrawAccount == null) {
			showMessage(activity, "请转账输入金额！");
		} else if (Float.parseFloat(amount) > 50000) {
			showMessage(activity, "提现金额不得超过5万元！");
		} else if ("".equals(password) || password == null || password.length() < 8
				|| containsChinese(password)) {
			showToast(activity, R.string.pls_input_paypassword);
		} else if (payType.equals("6") ? !(withdrawAccount.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$") ||
				(withdrawAccount.matches("[0-9]+") && withdrawAccount.length() == 11
						&& withdrawAccount.startsWith("1")))
				: !(withdrawAccount.matches("[0-9]+") && withdrawAccount
						.length() >= 5 && withdrawAccount.length() <= 11)) {
			// The account format is checked after the amount and password, so bad values in
			// several fields report the earlier field first. payType must be non-null. For "6",
			// the account must be e-mail-shaped or 11 digits starting with 1, such as
			// "13800000000". For any other type it must be 5 to 11 digits: "12345" passes and
			// "1234" fails.
			showToast(activity, R.string.pls_input_right_drawing_account);
		} else {
			return true;
		}
		return false;
	}

	public static boolean checkBnAccount(final Activity activity,String username) {
        if("".equals(username)||username==null){
    		// Empty, null and malformed values all show the same message.
    		showToast(activity, R.string.pls_input_crect_bn_account);
        }else if(!username.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")){
        	showToast(activity, R.string.pls_input_crect_bn_account);
        }
        else{
        	return true;
        }
		return false;
	}

	public static boolean checkActivationCount(final Activity activity,String actiCount, String payPassword) {
        if(actiCount==null||"".equals(actiCount)){
        	showToast(activity, R.string.pls_input_buy_count);
        }else if(Integer.parseInt(actiCount)>500){
			showToast(activity,R.string.error_crect_activation_count);
		}
        else if("".equals(payPassword)||payPassword==null||payPassword.length()<8
        		||containsChinese(payPassword)){
        	showToast(activity, R.string.pls_input_paypassword);
        }
        else{
        	return true;
        }
		return false;
	}

	public static boolean checkNewPassword(final Activity activity,String otherPassword, String newPassword, String usuredpassword,String type) {
        String err = "";
    	if("".equals(otherPassword)||otherPassword==null){
        	err = "请输入旧密码！";
        }
    	else if("".equals(newPassword)||newPassword==null){
        	err = "请输入新密码！";
        }else if((type.contains("pass")&&newPassword.length()<6)||containsChinese(newPassword)){
        	err = "请输入密码，长度在6-16个字符之间，由字母、数字、符号组成！";
        }
        else if((type.contains("pay")&&newPassword.length()<8)||containsChinese(newPassword)){
        	err = "请输入密码，长度在8-16个字符之间，由字母、数字、符号组成！";
        }else if(!newPassword.equals(usuredpassword)){
        	err = "两次密码输入不一致，请重新输入！";
        } 
            return "".equals(err)?true:showMessage(activity,err);
		
	}

	
	public static boolean checkPassword(final Activity activity,String newPassword) {
        // This requires eight or more characters with no CJK, and it reuses the pay-password
        // resource message.
        if("".equals(newPassword)||newPassword==null||(newPassword.length()<8)||containsChinese(newPassword)){
        	showToast(activity, R.string.pls_input_paypassword);
        	return false;
        } 
           return true;
		
	}

	public static boolean checkActivationCode(final Activity activity,String activeCode, String userName) {
        // The code needs at least 30 characters and is checked before the user name.
        if(activeCode==null||"".equals(activeCode)||activeCode.length()<30){
			showToast(activity,R.string.pls_input_crect_activation_code);
		}
        else if("".equals(userName)||userName==null||!userName.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")){
        	showToast(activity, R.string.pls_input_right_sududa_account);
        }
        else{
        	return true;
        }
		return false;
	}
	            

	public static boolean checkResetPassword(final Activity activity,String username, String checkCode, String newpass,
			String cpassword) {
        String err = "";
        if("".equals(username)||username==null||!username.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")){
        	// An account failure shows resource text and returns at once; later failures go
        	// through err and showMessage.
        	showToast(activity, R.string.pls_input_right_sududa_account);
        	return false;
        }
        else if("".equals(checkCode)||checkCode==null){
        	err = "请输入验证码！";
        }
        else if("".equals(newpass)||newpass==null||newpass.length()<6
        		||containsChinese(newpass)||newpass.length()>16){
        	err = "请输入密码，长度在6-16个字符之间，由字母、数字、符号组成！";
        }else if(!newpass.equals(cpassword)){
        	err = "两次密码输入不一致，请重新输入！";
        }
        return "".equals(err)?true:showMessage(activity,err);
	}

	private  static  boolean showMessage(final Activity activity, String err) {
		// The Toast is reused the same way as in showToast, but takes plain text instead of a
		// resource id.
		if (toast == null) {
            toast = Toast.makeText(activity.getApplicationContext(), err, Toast.LENGTH_SHORT);
        } else {
            toast.setText(err);
        }
        toast.show();
		return false;
	}

	public static boolean checkIpList(Activity activity, String ipsStr,String passwordStr) {
		
        boolean result =false;
        if("".equals(ipsStr)||ipsStr==null){
            	showToast(activity, R.string.pls_input_ip);
        }else{
        	String[] ips = ipsStr.split(";");
        	boolean isIps = true;
        	// The loop stops at the first entry isValidIp rejects. The password is examined only
        	// when every entry passed, so a bad address is reported before a bad password.
        	for (String str : ips) {
        		if(!InputValidator.isValidIp(str)){
        			isIps =  false;
        			break;
        		}
        	}
        	if(isIps){
        		if("".equals(passwordStr)||passwordStr==null
                		||passwordStr.length()<8||containsChinese(passwordStr)){
                	showToast(activity, R.string.pls_input_paypassword);
                }else{
                	result = true;
                }
        	}else{
        		showToast(activity, R.string.pls_input_ip);
        	}
        }
        
		return result;
	}

	/**
	 * 验证手机号码与支付密码
	 * @param activity
	 * @param phoneNum
	 * @param paypassword
	 * @return
	 */
	public static boolean checkPhoneNumber(final Activity activity,String phoneNum,String paypassword) {
        String err = "";
        // The messages are resolved through activity.getString because showMessage takes plain
        // text.
        if("".equals(phoneNum)||phoneNum==null){
        	err = activity.getString(R.string.phone_num_can_not_empty);
        }
        else if(phoneNum.length()!=11){
        	err = activity.getString(R.string.phone_num_format_error);
         }
        else if("".equals(paypassword)||paypassword==null||paypassword.length()<8
        		||paypassword.length()>16){
        	err = activity.getString(R.string.pls_input_paypassword);
         }
            return "".equals(err)?true:showMessage(activity,err);
        }

}
