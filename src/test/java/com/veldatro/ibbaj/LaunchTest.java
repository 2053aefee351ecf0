package com.veldatro.ibbaj;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LaunchTest extends JobTest {
    @Test
    public void providerLogsInToTheHomeTab() {
        String out = login("13800000001", "123456", "show");
        assertTrue(out, out.contains("screen MainActivity"));
        assertTrue(out, out.contains("toast 登陆成功"));
    }
}
