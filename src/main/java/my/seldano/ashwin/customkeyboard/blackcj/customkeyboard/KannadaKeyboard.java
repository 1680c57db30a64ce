/*
 * A Keyboard loaded from XML in which every key is a ShiftedHitKey. While parsing,
 * createKeyFromXml remembers the enter key, the space key, the mode-change key and the key with
 * code -101. For the last two it also parses a second copy that keeps the geometry and icons from
 * the XML. updateLanguageKey hides the -101 key by giving its width to the mode key, or restores
 * both keys from the saved copies, so both keys must be in the layout.
 */
package my.seldano.ashwin.customkeyboard.blackcj.customkeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

public final class KannadaKeyboard extends Keyboard {
    Key enterKey;
    private Key languageKey;
    private Key savedLanguageKey;
    private Key modeKey;
    private Key savedModeKey;
    private Key spaceKey;

    public KannadaKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    final void updateLanguageKey(boolean showLanguageKey) {
        if (!showLanguageKey) {
            // Example: mode key 100 wide and language key 50 wide give a mode key 150 wide and a
            // language key 0 wide; x is left unchanged when hiding, and restoring resets both
            // width and x.
            this.modeKey.width = this.savedModeKey.width + this.savedLanguageKey.width;
            this.languageKey.width = 0;
            this.languageKey.icon = null;
            this.languageKey.iconPreview = null;
            return;
        }
        this.modeKey.width = this.savedModeKey.width;
        this.modeKey.x = this.savedModeKey.x;
        this.languageKey.width = this.savedLanguageKey.width;
        this.languageKey.icon = this.savedLanguageKey.icon;
        this.languageKey.iconPreview = this.savedLanguageKey.iconPreview;
    }

    @Override
    protected final Key createKeyFromXml(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
        // Creating every key through the subclass makes the cancel-key offset in isInside apply
        // throughout the layout.
        Key key = new ShiftedHitKey(res, parent, x, y, parser);
        // Codes 10 and 32 are the newline and space characters.
        if (key.codes[0] == 10) {
            this.enterKey = key;
        } else if (key.codes[0] == 32) {
            this.spaceKey = key;
        } else if (key.codes[0] == KEYCODE_MODE_CHANGE) {
            this.modeKey = key;
            // The copy is parsed at the same position in the XML, so later width edits on modeKey
            // leave it holding the original values.
            this.savedModeKey = new ShiftedHitKey(res, parent, x, y, parser);
        } else if (key.codes[0] == -101) {
            this.languageKey = key;
            this.savedLanguageKey = new ShiftedHitKey(res, parent, x, y, parser);
        }
        return key;
    }

    static final class ShiftedHitKey extends Keyboard.Key {
        public ShiftedHitKey(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
            super(res, parent, x, y, parser);
        }

        @Override
        public final boolean isInside(int x, int y) {
            // Cancel keys react 10 pixels lower than their bounds
            return super.isInside(x, this.codes[0] == KEYCODE_CANCEL ? y - 10 : y);
        }
    }
}
