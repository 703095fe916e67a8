package com.garrotra.chatchitmagic;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The ChatChitMagic keyboard: a Latin keyboard whose enter key follows the editor's action, and
 * which, for an Indian language whose pack is on the phone, turns the Roman letters typed into
 * that language's words (TrieSpellChecker), offered above the keys.
 */
public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    /** The editor action of the enter key: "go", "next", "search" or "send". */
    public static String nextenter = "";
    /** "tick" once a suggestion was picked: the enter key then moves on. */
    public static String Lastkey = "";

    private static final int KEYCODE_ENTER = 10;

    private LatinKeyboardView mInputView;
    private Keyboard mQwerty;
    private Keyboard mSymbols;
    private LinearLayout mCandidates;
    private EditorInfo mEditorInfo;
    private final StringBuilder mComposing = new StringBuilder();
    private List<String> mSuggestions;

    @Override
    public View onCreateInputView() {
        mQwerty = new Keyboard(this, R.xml.qwerty);
        mSymbols = new Keyboard(this, R.xml.symbols);
        mInputView = (LatinKeyboardView) getLayoutInflater().inflate(R.layout.keyboard_view, null);
        mInputView.setPreviewEnabled(LatinKeyboardView.previewenabled);
        mInputView.setOnKeyboardActionListener(this);
        mInputView.setKeyboard(mQwerty);
        return mInputView;
    }

    @Override
    public View onCreateCandidatesView() {
        mCandidates = new LinearLayout(this);
        return mCandidates;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        mEditorInfo = info;
        mComposing.setLength(0);
        Lastkey = "";
        setKeyboard(mQwerty, 0);
    }

    private void setKeyboard(Keyboard keyboard, int layout) {
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes[0] == KEYCODE_ENTER && mEditorInfo != null) {
                mInputView.setImeOptions(getResources(), mEditorInfo.imeOptions, key, layout);
            }
        }
        mInputView.setKeyboard(keyboard);
    }

    private boolean transliterating() {
        return !"English".equalsIgnoreCase(DictionaryServiceNew.Currentlanguage)
                && DictionaryServiceNew.availablelanguages.contains(DictionaryServiceNew.Currentlanguage);
    }

    private void updateSuggestions() {
        mSuggestions = mComposing.length() == 0 ? null
                : TrieSpellChecker.getsuggs(mComposing.toString(), DictionaryServiceNew.Currentlanguage);
        if (mCandidates == null) {
            return;
        }
        mCandidates.removeAllViews();
        for (final String suggestion : mSuggestions == null ? java.util.Collections.<String>emptyList() : mSuggestions) {
            TextView view = new TextView(this);
            view.setText(suggestion);
            view.setPadding(16, 8, 16, 8);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    commitComposing(suggestion);
                    Lastkey = "tick";
                    setKeyboard(mQwerty, 0);
                }
            });
            mCandidates.addView(view);
        }
        setCandidatesViewShown(mSuggestions != null && !mSuggestions.isEmpty());
    }

    /** Commits the word being composed (as the given text, or its best suggestion). */
    private void commitComposing(String text) {
        if (mComposing.length() == 0) {
            return;
        }
        if (text == null) {
            text = mSuggestions != null && !mSuggestions.isEmpty() ? mSuggestions.get(0) : mComposing.toString();
        }
        getCurrentInputConnection().commitText(text, 1);
        mComposing.setLength(0);
        updateSuggestions();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection input = getCurrentInputConnection();
        if (input == null) {
            return;
        }
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (mComposing.length() > 0) {
                mComposing.setLength(mComposing.length() - 1);
                input.setComposingText(mComposing, 1);
                updateSuggestions();
            } else {
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
            }
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            mInputView.setShifted(!mInputView.isShifted());
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
            boolean toSymbols = mInputView.getKeyboard() == mQwerty;
            setKeyboard(toSymbols ? mSymbols : mQwerty, toSymbols ? 1 : 0);
        } else if (primaryCode == KEYCODE_ENTER) {
            commitComposing(null);
            if (LatinKeyboardView.isenterenabled) {
                input.commitText("\n", 1);
            } else {
                input.performEditorAction(editorAction());
            }
            Lastkey = "";
        } else {
            char c = (char) primaryCode;
            if (mInputView.isShifted()) {
                c = Character.toUpperCase(c);
                mInputView.setShifted(false);
            }
            if (Character.isLetter(c) && transliterating()) {
                mComposing.append(c);
                input.setComposingText(mComposing, 1);
                updateSuggestions();
            } else {
                commitComposing(null);
                input.commitText(String.valueOf(c), 1);
            }
        }
    }

    private int editorAction() {
        switch (nextenter) {
            case "go":
                return EditorInfo.IME_ACTION_GO;
            case "search":
                return EditorInfo.IME_ACTION_SEARCH;
            case "send":
                return EditorInfo.IME_ACTION_SEND;
            default:
                return EditorInfo.IME_ACTION_NEXT;
        }
    }

    @Override
    public void onText(CharSequence text) {
        commitComposing(null);
        getCurrentInputConnection().commitText(text, 1);
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
        requestHideSelf(0);
    }

    @Override
    public void swipeUp() {
    }
}
