/*
 * Round-trips the Theme screen. With nothing saved, blue is checked. Tapping red stores "red"
 * under "theme" in the "app" preferences that SoftKeyboard reads, and a fresh Theme screen then
 * checks red.
 */
package my.seldano.ashwin.customkeyboard.main;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.RadioGroup;

import my.example.andrei.customkeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    @Test
    public void showsSavedThemeAndStoresTappedOne() {
        Theme theme = Robolectric.setupActivity(Theme.class);
        RadioGroup group = theme.findViewById(R.id.radio);
        assertEquals(R.id.blue, group.getCheckedRadioButtonId());

        theme.findViewById(R.id.red).performClick();
        assertEquals("red", theme.getSharedPreferences("app", Context.MODE_PRIVATE).getString("theme", null));
        // A new activity shows the choice is read back from preferences, not kept in the old view.
        assertEquals(R.id.red, Robolectric.setupActivity(Theme.class).<RadioGroup>findViewById(R.id.radio).getCheckedRadioButtonId());
    }
}
