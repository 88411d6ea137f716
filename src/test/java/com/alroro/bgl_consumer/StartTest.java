package com.alroro.bgl_consumer;

import static org.junit.Assert.assertEquals;

import com.alroro.bgl_consumer.activities.LoginActivity;
import com.alroro.bgl_consumer.activities.SplashActivity;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void splashStoresWebsiteUrlAndOpensLogin() {
        // The URL is cleared first, so the assertion shows SplashActivity stored the one the
        // backend serves.
        PreferenceUtil.getInstance(null).setWebsiteUrl("");
        SplashActivity splash = start(SplashActivity.class);
        next(splash, LoginActivity.class);
        assertEquals(backend.BackendStub.site(), PreferenceUtil.getInstance(null).getWebsiteUrl());
    }
}
