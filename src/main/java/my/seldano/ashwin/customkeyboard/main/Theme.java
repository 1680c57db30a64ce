/*
 * Screen for choosing a colour theme from a radio group, saved under "theme" in the private "app"
 * preferences. On open, it checks the button that matches the stored name, with "blue" when
 * nothing is stored. From then on, every change of selection writes the matching name back. Seven
 * names are handled, and the strings written match those read, so the saved choice survives a
 * restart.
 */
package my.seldano.ashwin.customkeyboard.main;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;

import my.example.andrei.customkeyboard.R;

public class Theme extends Activity{
    RadioGroup themeGroup;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String currentTheme;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        themeGroup=findViewById(R.id.radio);

        prefs = getSharedPreferences("app", MODE_PRIVATE);
        // "blue" is returned when the key has never been written.
        currentTheme = prefs.getString("theme", "blue");

        // A stored value outside the seven names leaves this switch checking nothing.
        switch (currentTheme) {
            case "dark":
                // Buttons are checked before the listener is attached, so the preselection does
                // not write back to preferences.
                themeGroup.check(R.id.dark);
                break;
            case "blue":
                themeGroup.check(R.id.blue);
                break;
            case "green":
                themeGroup.check(R.id.green);
                break;
            case "orange":
                themeGroup.check(R.id.orange);
                break;
            case "red":
                themeGroup.check(R.id.red);
                break;
            case "brown":
                themeGroup.check(R.id.brown);
                break;
            case "cyan":
                themeGroup.check(R.id.cyan);
                break;
        }

        themeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids not listed are ignored and leave the stored theme as it was.
                switch (checkedId) {
                    case R.id.dark:
                        // A fresh editor is taken for each change and kept in the field until the
                        // next one.
                        editor = prefs.edit();
                        editor.putString("theme", "dark");
                        // Commit the edits!
                        editor.commit();
                        break;
                    case R.id.orange:
                        editor = prefs.edit();
                        editor.putString("theme", "orange");
                        // Commit the edits!
                        editor.commit();
                        break;
                    case R.id.green:
                        editor = prefs.edit();
                        editor.putString("theme", "green");
                        // Commit the edits!
                        editor.commit();
                        break;
                    case R.id.red:
                        editor = prefs.edit();
                        editor.putString("theme", "red");
                        // Commit the edits!
                        editor.commit();
                        break;
                    case R.id.brown:
                        editor = prefs.edit();
                        editor.putString("theme", "brown");
                        // Commit the edits!
                        editor.commit();
                        break;
                    case R.id.blue:
                        editor = prefs.edit();
                        editor.putString("theme", "blue");
                        // Commit the edits!
                        editor.commit();
                        break;
                    case R.id.cyan:
                        // Same pattern as the cases above: one key, overwritten with the chosen
                        // name.
                        editor = prefs.edit();
                        editor.putString("theme", "cyan");
                        // Commit the edits!
                        editor.commit();
                        break;
                }
            }
        });
    }
}
