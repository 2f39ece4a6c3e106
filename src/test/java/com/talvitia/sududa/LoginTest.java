package com.talvitia.sududa;

import static org.junit.Assert.assertEquals;

import android.widget.TabHost;

import org.junit.Test;

public class LoginTest extends SududaTestBase {

    @Test
    public void loginOpensTheAccountTab() {
        MainActivity main = loginToMain("demo@sududa.test", "demo1234");
        TabHost tabs = main.getTabHost();
        assertEquals(0, tabs.getCurrentTab());
    }
}
