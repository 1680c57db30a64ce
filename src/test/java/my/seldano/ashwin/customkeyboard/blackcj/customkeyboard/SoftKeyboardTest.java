/*
 * Drives SoftKeyboard under Robolectric against a real EditText. start repeats the binding and
 * startup calls. Each test then feeds key codes to onKey or touches the candidate strip, and
 * checks the editor text, the current layout's first key or the background colour.
 */
package my.seldano.ashwin.customkeyboard.blackcj.customkeyboard;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import java.util.Collections;

import my.example.andrei.customkeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {
    /**
     * Counts requestHideSelf calls instead of hiding, so the cancel key can be checked.
     */
    public static class HidingKeyboard extends SoftKeyboard {
        int hides;

        @Override
        public void requestHideSelf(int flags) {
            hides++;
        }
    }

    private SoftKeyboard service;
    private EditText editor;
    private KeyboardView inputView;
    private CandidateView candidateView;

    /** Binds the editor, then makes the calls Android makes when it shows the keyboard. */
    private void start(Class<? extends SoftKeyboard> type) {
        service = Robolectric.setupService(type);
        editor = new EditText(service);
        EditorInfo info = new EditorInfo();
        ((InputMethod) service.onCreateInputMethodInterface()).startInput(editor.onCreateInputConnection(info), info);
        // Sets the service's show-request flag by reflection, as the framework would when asked to
        // show the keyboard.
        ReflectionHelpers.setField(service, "mShowInputRequested", true);
        // Both views are made before onStartInputView, which paints inputView and clears
        // candidateView.
        inputView = (KeyboardView) service.onCreateInputView();
        candidateView = (CandidateView) service.onCreateCandidatesView();
        service.onStartInputView(info, false);
    }

    private void type(int... codes) {
        for (int code : codes) {
            service.onKey(code, null);
        }
    }

    private int firstKey() {
        return inputView.getKeyboard().getKeys().get(0).codes[0];
    }

    @Test
    public void typesKannadaWithSpaceAndDelete() {
        start(SoftKeyboard.class);
        // ಕ and ನ compose "ಕನ", and delete trims it to "ಕ". Space commits "ಕ ", and delete with
        // nothing composed removes that space. ಮ then composes onto "ಕ", and space leaves "ಕಮ ".
        type('ಕ', 'ನ', Keyboard.KEYCODE_DELETE, ' ', Keyboard.KEYCODE_DELETE, 'ಮ', ' ');
        assertEquals("ಕಮ ", editor.getText().toString());
    }

    @Test
    public void tappedChipCommitsTheComposedWord() {
        start(SoftKeyboard.class);
        type('ಕ', 'ನ');
        // A down and an up at the same point near the strip's left edge, with a draw call between
        // them, stand for a tap on the chip.
        candidateView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        candidateView.onDraw(null);
        candidateView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("ಕನ", editor.getText().toString());
        // -1 means no composing span is left, so the word was committed rather than still
        // composing.
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(editor.getText()));
    }

    @Test
    public void stripLaysOutMoreThan32Suggestions() {
        start(SoftKeyboard.class);
        candidateView.setSuggestions(Collections.singletonList("ಕನ"), true);
        int chipWidth = candidateView.computeHorizontalScrollRange();
        candidateView.setSuggestions(Collections.nCopies(33, "ಕನ"), true);
        // The scroll range grows by one chip per suggestion: 33 copies span 33 times the width of
        // one, so nothing past 32 is dropped.
        assertEquals(33 * chipWidth, candidateView.computeHorizontalScrollRange());
    }

    @Test
    public void modeShiftAndLanguageKeys() {
        start(SoftKeyboard.class);
        // Letters start with ಕ, shift gives ಅ, mode gives symbols starting with 1, and mode again
        // returns to letters.
        assertEquals('ಕ', firstKey());
        type(Keyboard.KEYCODE_SHIFT);
        assertEquals('ಅ', firstKey());
        type(Keyboard.KEYCODE_MODE_CHANGE);
        assertEquals('1', firstKey());
        type(Keyboard.KEYCODE_MODE_CHANGE);
        assertEquals('ಕ', firstKey());
        // No other input method is offered here: the language key hides and the mode key takes its room.
        for (Keyboard.Key key : inputView.getKeyboard().getKeys()) {
            if (key.codes[0] == -101) {
                assertEquals(0, key.width);
            }
        }
    }

    @Test
    public void cancelKeyHidesTheKeyboard() {
        start(HidingKeyboard.class);
        type(Keyboard.KEYCODE_CANCEL);
        assertEquals(1, ((HidingKeyboard) service).hides);
    }

    @Test
    public void keyboardTakesTheStoredThemeColour() {
        start(SoftKeyboard.class);
        // With nothing saved the colour is blue; after "green" is stored, a new onStartInputView
        // repaints.
        assertEquals(service.getColor(R.color.theme_blue), ((ColorDrawable) inputView.getBackground()).getColor());
        service.getSharedPreferences("app", Context.MODE_PRIVATE).edit().putString("theme", "green").commit();
        service.onStartInputView(new EditorInfo(), false);
        assertEquals(service.getColor(R.color.theme_green), ((ColorDrawable) inputView.getBackground()).getColor());
    }
}
