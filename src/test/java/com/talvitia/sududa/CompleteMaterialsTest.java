/*
 * Checks the profile-completion screen reached from the account tab of an account whose profile is
 * still incomplete. A valid form is sent, the screen finishes with result code 1, and the account
 * tab shows the saved name once that result is delivered. Each malformed field is refused with its
 * own toast and nothing is sent. The open helper returns the form screen and hands the account tab
 * back through a one-element array.
 */
package com.talvitia.sududa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class CompleteMaterialsTest extends RechargeTestBase {
    /**
     * An account whose tab shows the completion link instead of a name, which is what open waits
     * for.
     */
    static final String FREE = "free@sududa.test";

    /** The account tab of an account whose profile is incomplete, and the screen its name link opens. */
    private CompleteMaterials open(UserInfoActivity[] account) {
        MainActivity main = loginToMain(FREE, "free1234");
        UserInfoActivity info = (UserInfoActivity) main.getCurrentActivity();
        waitFor("account", () -> text(info, R.id.user_name).equals("完善资料") && !showing());
        click(info, R.id.user_name);
        // The name link must start the form for a result with request code 1; that intent is then
        // opened as a real screen.
        ShadowActivity.IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(1, next.requestCode);
        account[0] = info;
        return open(next.intent);
    }

    /**
     * Fills all six fields in layout order, with a fixed value for the ww field, and presses the
     * submit button. The caller checks the toast or finish that follows.
     */
    private static void fill(CompleteMaterials m, String name, String id, String qq, String pwd, String pwd2) {
        type(m, R.id.real_name, name);
        type(m, R.id.id_card, id);
        type(m, R.id.qq_num, qq);
        type(m, R.id.ww_num, "ww_free");
        type(m, R.id.pay_passwd, pwd);
        type(m, R.id.re_pay_passwd, pwd2);
        click(m, R.id.complete);
    }

    @Test
    public void completedProfileIsSavedAndShownOnTheAccountTab() {
        UserInfoActivity[] info = new UserInfoActivity[1];
        CompleteMaterials m = open(info);
        fill(m, "赵六", "110101900101124", "123456", "22222222", "22222222"); // a 15-digit card
        waitFor("saved", m::isFinishing);
        assertToast("资料已完善");
        ShadowActivity s = shadowOf(m);
        assertEquals(1, s.getResultCode());
        // Hands the form's result to the account tab the way the framework would, so the tab
        // refreshes and shows the new name.
        shadowOf(info[0]).receiveResult(new Intent(m, CompleteMaterials.class), s.getResultCode(), s.getResultIntent());
        waitFor("account refreshed", () -> text(info[0], R.id.user_name).equals("赵六"));
        assertEquals("赵六", app().getRealName());
        // The app-level values are updated as well as the view. Sex comes back as "2" even though
        // the form has no field for it.
        assertEquals("2", app().getSex());
    }

    @Test
    public void profileFormRefusesEachMalformedField() {
        CompleteMaterials m = open(new UserInfoActivity[1]);
        // Each row breaks one field of an otherwise valid entry and names the toast it must raise:
        // an empty or non-Chinese name, an empty card number, a 16-digit card number, a 4-digit QQ
        // number, a 7-character password, and passwords that do not match.
        String[][] cases = {
                {"", "11010119900101123X", "123456", "22222222", "22222222", "请输入您的中文姓名！"},
                {"Zhao", "11010119900101123X", "123456", "22222222", "22222222", "请输入您的中文姓名！"},
                {"赵六", "", "123456", "22222222", "22222222", "请输入身份证号码！"},
                {"赵六", "1101011990010112", "123456", "22222222", "22222222", "请输入正确的身份证号码！"},
                {"赵六", "11010119900101123X", "1234", "22222222", "22222222", "请输入正确的QQ号码！"},
                {"赵六", "11010119900101123X", "123456", "2222222", "2222222", "请输入密码，长度在8-16个字符之间，由字母、数字、符号组成！"},
                {"赵六", "11010119900101123X", "123456", "22222222", "22222223", "两次密码办理入不一致！"}};
        for (String[] c : cases) {
            fill(m, c[0], c[1], c[2], c[3], c[4]);
            assertToast(c[5]);
        }
        // After all seven refusals the screen stays open and the request log holds no profile
        // update.
        assertTrue(!m.isFinishing());
        assertTrue(!server.requests().contains("/es/reg_edit"));
    }
}
