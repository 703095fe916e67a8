/*
 * Keyboard view whose setImeOptions relabels the enter key from the editor's IME options and
 * records the choice in static state. isenterenabled says whether the key is a plain return,
 * SimpleIME.nextenter names the chosen action, and previewenabled is cleared on every call. When i
 * is nonzero, the same key instead becomes a text key labelled "@" or ",", chosen by
 * SimpleIME.Lastkey.
 */
package com.garrotra.chatchitmagic;

import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

public class LatinKeyboardView extends KeyboardView {
    /**
     * setImeOptions sets this false whenever enter is bound to an action or the tick, and true
     * only when the key is left as the plain return icon.
     */
    public static boolean isenterenabled=true;
    public static boolean previewenabled=false;
    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
    /**
     * This looks at the ime options given by the current editor, to set the
     * appropriate label on the keyboard's enter key (if it has one).
     */
    void setImeOptions(Resources res, int options,Keyboard.Key mEnterKey,int i) {
        System.out.println("the ime options are +++++++"+EditorInfo.IME_MASK_ACTION+"+++++++++"+EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        previewenabled=false;
        // With i equal to 0 the editor action picks the enter key; any other value of i takes the
        // else branch, which swaps in a character label.
        if(i==0) {
            if (mEnterKey == null) {
                return;
            }

            // The mask keeps the no-enter flag bit as well as the action bits. An editor that sets
            // the flag alongside an action therefore matches no action case; for example,
            // IME_ACTION_GO with the flag falls to default.
            switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                case EditorInfo.IME_ACTION_GO:
                    mEnterKey.iconPreview = null;
                    mEnterKey.icon = null;
                    mEnterKey.label = res.getText(R.string.label_go_key);
                    SimpleIME.nextenter="go";
                    isenterenabled=false;
                    break;
                case EditorInfo.IME_ACTION_NEXT:
                    mEnterKey.iconPreview = null;
                    mEnterKey.icon = null;
                    mEnterKey.label = res.getText(R.string.label_next_key);
                    isenterenabled=false;
                    SimpleIME.nextenter="next";
                    break;
                case EditorInfo.IME_ACTION_SEARCH:
                    // Unlike the other action cases, the search case leaves iconPreview unchanged.
                    mEnterKey.icon = res.getDrawable(R.drawable.sym_keyboard_search);
                    mEnterKey.label = null;
                    isenterenabled=false;
                    SimpleIME.nextenter="search";
                    break;
                case EditorInfo.IME_ACTION_SEND:
                    mEnterKey.iconPreview = null;
                    mEnterKey.icon = null;
                    mEnterKey.label = res.getText(R.string.label_send_key);
                    isenterenabled=false;
                    SimpleIME.nextenter="send";
                    break;
                default:
                    // If no action matched and the last key was "tick", enter shows a tick and
                    // acts as next; otherwise it stays a plain return.
                    if (SimpleIME.Lastkey.equals("tick")) {
                        mEnterKey.icon = res.getDrawable(R.drawable.tick);
                        mEnterKey.label = null;
                        isenterenabled=false;
                        SimpleIME.nextenter="next";
                    } else {
                        mEnterKey.icon = res.getDrawable(R.drawable.sym_keyboard_return);
                        mEnterKey.label = null;
                        isenterenabled=true;
                    }
                    break;
            }
        }
        else {
            if (mEnterKey == null) {

                return;

            }


            // This switch has only a default case, so the options value never changes the outcome
            // here; only Lastkey selects the label.
            switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {



                default:
                    if (SimpleIME.Lastkey.equals("tick")) {
                        mEnterKey.iconPreview = null;
                        mEnterKey.icon = null;
                        mEnterKey.label = "@";

                    } else {

                        mEnterKey.iconPreview = null;
                        mEnterKey.icon = null;
                        mEnterKey.label = ",";


                    }
                    break;
            }
        }
    }
}
