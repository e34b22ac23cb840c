package com.gardetia.pukou.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.pukou.BackendTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.fragments.VisitFragment;
import com.gardetia.pukou.utils.data.ConfigManager;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends BackendTestCase {

    private SplashActivity startSplash() {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the start screen", new Condition() {
            @Override
            public boolean ok() {
                return splash.findViewById(R.id.img_splash).getVisibility() == View.VISIBLE;
            }
        });
        return splash;
    }

    @Test
    public void splashStoresTheConstantsAndOpensTheMainScreen() {
        SplashActivity splash = startSplash();
        assertEquals("025-12345678", ConfigManager.getConfig(splash, ConfigManager.CONFIG_SERVICE_TEL));
        assertTrue(ConfigManager.haveConfig(splash, ConfigManager.CONFIG_PRIVACY_URL));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rb_visit).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof VisitFragment);
    }

    @Test
    public void tappingTheStartScreenKeepsItsTargetForTheHomeTab() {
        SplashActivity splash = startSplash();
        splash.findViewById(R.id.img_splash).performClick();
        assertEquals(NewMainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(IpApplication.getInstance().getAdModuleKey().length() > 0
                || IpApplication.getInstance().getSp_url().length() > 0);
    }

    @Test
    public void threeWrongGesturesSendTheUserBackToLogin() {
        ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance()).saveDataDictionary("user_openid", "token");
        ZjsyApplication.getInstance().setUserType("0");
        Intent intent = new Intent(ZjsyApplication.getInstance(), NewMainActivity.class);
        intent.putExtra("INPUT_PAS_WRONG", "INPUT_PAS_WRONG");
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class, intent).setup();

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        assertEquals("1", ZjsyApplication.getInstance().getUserType());
        assertEquals("", ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance()).getDataDictionary("user_openid"));
    }
}
