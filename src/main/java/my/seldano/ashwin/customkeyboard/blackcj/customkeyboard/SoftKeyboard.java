/*
 * Turns key codes from three layouts into editor text. onKey edits a composing buffer, shown
 * inline and as the single suggestion in the candidate strip. It commits that buffer on a space, a
 * newline or a tapped suggestion, or it switches layout. onCreateInputView and
 * onCreateCandidatesView must run before onStartInputView, which clears the buffer, paints the
 * view in the saved theme colour and shows the letters layout.
 */
package my.seldano.ashwin.customkeyboard.blackcj.customkeyboard;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.Collections;
import java.util.List;

import my.example.andrei.customkeyboard.R;

/**
 * The Kannada input method. Letters compose a word, shown in the CandidateView; space, enter or a
 * picked suggestion commit it. The keyboard takes the colour of the theme chosen on the Theme screen.
 */
public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    private KeyboardView inputView;
    private CandidateView candidateView;
    private KannadaKeyboard lettersKeyboard;
    private KannadaKeyboard shiftedKeyboard;
    private KannadaKeyboard symbolsKeyboard;
    /**
     * Text typed but not yet committed, shown in the editor as a composing span; updateCandidates
     * must follow each change to keep the strip in step.
     */
    private final StringBuilder composing = new StringBuilder();
    /**
     * Holds at most one entry, the composing word, so pickSuggestion can only take index 0.
     */
    private List<String> suggestions = Collections.emptyList();

    @Override
    public View onCreateInputView() {
        lettersKeyboard = new KannadaKeyboard(this, R.xml.kannada);
        shiftedKeyboard = new KannadaKeyboard(this, R.xml.kannada_shift);
        symbolsKeyboard = new KannadaKeyboard(this, R.xml.symbols);
        inputView = (KeyboardView) getLayoutInflater().inflate(R.layout.input, null);
        inputView.setOnKeyboardActionListener(this);
        return inputView;
    }

    @Override
    public View onCreateCandidatesView() {
        candidateView = new CandidateView(this);
        candidateView.setService(this);
        return candidateView;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        composing.setLength(0);
        updateCandidates();
        // Theme stores the name; each name has a colour theme_<name>.
        String theme = getSharedPreferences("app", MODE_PRIVATE).getString("theme", "blue");
        // Looks the colour up by name: "green" finds theme_green, and with nothing saved "blue" is
        // used. A name with no such colour gives id 0, and getColor then throws
        // Resources.NotFoundException.
        inputView.setBackgroundColor(getResources().getColor(getResources().getIdentifier("theme_" + theme, "color", getPackageName())));
        setKeyboard(lettersKeyboard);
    }

    private void setKeyboard(KannadaKeyboard keyboard) {
        // Each layout object has its own language key, so it is updated just before that layout is
        // shown.
        keyboard.updateLanguageKey(shouldOfferSwitchingToNextInputMethod());
        inputView.setKeyboard(keyboard);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // With a word in progress, delete trims it ("ಕನ" becomes "ಕ"); otherwise it
                // removes one character before the cursor in the editor.
                if (composing.length() > 0) {
                    composing.setLength(composing.length() - 1);
                    ic.setComposingText(composing, 1);
                    updateCandidates();
                } else {
                    ic.deleteSurroundingText(1, 0);
                }
                break;
            case Keyboard.KEYCODE_SHIFT:
                // Toggles letters and shifted; from symbols, shift goes back to plain letters.
                setKeyboard(inputView.getKeyboard() == lettersKeyboard ? shiftedKeyboard : lettersKeyboard);
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                // From letters or shifted this goes to symbols; from symbols it returns to plain
                // letters, not shifted.
                setKeyboard(inputView.getKeyboard() == symbolsKeyboard ? lettersKeyboard : symbolsKeyboard);
                break;
            // Code of the language key, which moves to the next input method.
            case -101:
                switchToNextInputMethod(false);
                break;
            case Keyboard.KEYCODE_CANCEL:
                requestHideSelf(0);
                break;
            case ' ':
            case '\n':
                // The word is committed before the space or newline is sent so the separator lands
                // after it; with nothing composed the commit adds nothing.
                ic.commitText(composing, 1);
                composing.setLength(0);
                updateCandidates();
                sendKeyChar((char) primaryCode);
                break;
            default:
                // Any other code is taken as a character and added to the word.
                composing.append((char) primaryCode);
                ic.setComposingText(composing, 1);
                updateCandidates();
        }
    }

    private void updateCandidates() {
        if (composing.length() > 0) {
            suggestions = Collections.singletonList(composing.toString());
            candidateView.setSuggestions(suggestions, true);
        } else {
            suggestions = Collections.emptyList();
            candidateView.clearSuggestions();
        }
        // Hides the strip whenever there is nothing to pick.
        setCandidatesViewShown(!suggestions.isEmpty());
    }

    /** Commits the suggestion at index, as tapped in the CandidateView. */
    public void pickSuggestion(int index) {
        // index must be below suggestions.size(), so 0 while a word is being composed.
        getCurrentInputConnection().commitText(suggestions.get(index), 1);
        composing.setLength(0);
        updateCandidates();
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
