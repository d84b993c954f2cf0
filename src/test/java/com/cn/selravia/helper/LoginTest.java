package com.cn.selravia.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logInOpensTheFourTabs() {
        Phone phone = Phone.login("admin", "123456");
        String screen = phone.show();
        assertEquals("MainActivity", phone.top().getClass().getSimpleName());
        assertTrue(screen, screen.contains("tv_machnum"));
        assertTrue(phone.click("ll_mine").contains("mine_usercode : admin"));
    }
}
