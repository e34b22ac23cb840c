/*
 * Checks that the registration-method screen lists only the methods the server's config constants
 * mark open ("1"), and that tapping an item opens the online registration wizard with that item's
 * register_type extra. Config values are saved before the activity is built, so the grid reflects
 * them from the start.
 */
package com.gardetia.pukou.activities.register;

import android.content.Intent;
import android.widget.GridView;

import com.gardetia.hoperun.intelligenceportal.activity.newregister.RegisterOnLineSecondActivity;
import com.gardetia.hoperun.intelligenceportal.activity.newregister.RegisterWizardTestCase;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.utils.data.ConfigManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterMainActivityTest extends RegisterWizardTestCase {

    /** The screen with each method open ("1") or not as the server's constants say. */
    private RegisterMainActivity open(String alipay, String face, String operator, String unionpay) {
        // Saved before the activity is built, so the screen reads these values when it creates its
        // grid.
        ConfigManager.saveConfig(ZjsyApplication.getInstance(), ConfigManager.REGISTER_ALIPAY_IS_OPEN, alipay);
        ConfigManager.saveConfig(ZjsyApplication.getInstance(), ConfigManager.REGISTER_FACE_IS_OPEN, face);
        ConfigManager.saveConfig(ZjsyApplication.getInstance(), ConfigManager.REGISTER_OPERATOR_IS_OPEN, operator);
        ConfigManager.saveConfig(ZjsyApplication.getInstance(), ConfigManager.REGISTER_UNIONPAY_IS_OPEN, unionpay);
        return Robolectric.buildActivity(RegisterMainActivity.class).setup().get();
    }

    @Test
    public void eachOpenMethodStartsTheWizardWithItsType() {
        RegisterMainActivity main = open("1", "1", "1", "1");
        GridView grid = (GridView) main.findViewById(R.id.zjsy_gridview);
        assertEquals(4, grid.getAdapter().getCount());
        // The expected register_type for each grid position when all four methods are open.
        int[] types = {16, 18, 100, 13};
        for (int i = 0; i < types.length; i++) {
            // Populated before each click, so getChildAt(i) returns a laid-out item view.
            shadowOf(grid).populateItems();
            grid.performItemClick(grid.getChildAt(i), i, 0);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(RegisterOnLineSecondActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getIntExtra("register_type", 0));
        }
        // Tapping the title bar's back view closes the screen.
        tap(main, R.id.zjsy_itemtop_back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void onlyTheMethodsTheServerOpensAreShown() {
        // With two of the four flags off, two items remain.
        RegisterMainActivity main = open("0", "1", "1", "0");
        GridView grid = (GridView) main.findViewById(R.id.zjsy_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        // The second of the two items carries 100, the type of the third item when all four are
        // open, so closed items drop out and the rest keep their own types.
        assertEquals(100, shadowOf(main).getNextStartedActivity().getIntExtra("register_type", 0));
    }
}
