/*
 * Renders one group member row from a Cursor whose columns follow GROUP_MEMBER_PROJECTION. bind
 * reads the member id and nickname by index, shows the nickname cut at '@' with any search text
 * underlined, and sets an avatar. The avatar is either a stored image or a letter avatar drawn on
 * a random color. The row's child views come from a ViewHolder that must already be the view's
 * tag. getAvatarBorder and setAvatarBorder map a status code to a color, and bind only uses code
 * 0.
 */
package info.garrotra.otr.app.im.app.models;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.custom.views.LetterAvatar;
import info.garrotra.otr.app.im.app.custom.views.RoundedAvatarDrawable;
import info.garrotra.otr.app.im.app.dal.DatabaseUtils;

import java.util.Random;

public class GroupMemberView extends FrameLayout {
    /**
     * Order must match the COLUMN_ constants below. Column 0, "_id", is the value passed to
     * getAvatarFromAddress, and "username" at index 2 has no constant.
     */
    public static final String[] GROUP_MEMBER_PROJECTION = {
            "_id", // 0 as below
            "nickname",
            "username"
    };

    static final int COLUMN_GROUP_MEMBER = 0;
    static final int COLUMN_GROUP_MEMBER_NICKNAME = 1;


    static Drawable AVATAR_DEFAULT_GROUP = null;
    static Drawable AVATAR_DEFALUT_CHANNEL = null;
    static Drawable AVATAR_DEFAULT_PHONE_CONTACT = null;
    private ImApp app = null;

    /**
     * bind needs mLine1 and mStatusIcon to be non-null. mAvatar may be null, in which case all
     * avatar work is skipped.
     */
    public static class ViewHolder {
        public View mContainer;
        public ImageView mEncryptionIcon;
        public ImageView mMediaThumb;
        public ImageView mAvatar;
        public ImageView mStatusIcon;
        public TextView mLine1;
        public TextView mLine2;

    }

    public GroupMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Casting the context to Activity throws ClassCastException unless the view is inflated
        // with an Activity context.
        app = (ImApp) ((Activity) getContext()).getApplication();
    }


    public void bind(Cursor cursor, String underLineText, boolean scrolling) {
        // Forwards with showChatMsg set to true.
        bind(cursor, underLineText, true, scrolling);
    }

    /**
     * Binds the view to the group member at the cursor's current row,
     * showing its avatar or a letter avatar when none is stored.
     */
    public void bind(Cursor cursor, String underLineText, boolean showChatMsg, boolean scrolling) {
        // Whoever creates the row must call setTag with a filled ViewHolder first, or the holder
        // fields below throw NullPointerException.
        ViewHolder holder = (ViewHolder) getTag();
        String groupMember = cursor.getString(COLUMN_GROUP_MEMBER);
        String groupMemberNickName = cursor.getString(COLUMN_GROUP_MEMBER_NICKNAME);
        String nickname = groupMemberNickName;
        // The nickname column must not be null. Only the part before the first '@' is kept, so
        // "ab@cd" shows as "ab".
        if (nickname.indexOf('@') != -1) {
            String[] strs = nickname.split("@");
            nickname = strs[0];
        }

        // line 1: member name
        if (!TextUtils.isEmpty(underLineText)) {
            // Matching is case-insensitive. For nickname "Dana" and underLineText "an", start is 1
            // and end is 3, so "an" is underlined in the original-case text.
            String lowercase = nickname.toLowerCase();
            int start = lowercase.indexOf(underLineText.toLowerCase());
            if (start >= 0) {
                int end = start + underLineText.length();

                SpannableString spannableNickname = new SpannableString(nickname);
                spannableNickname.setSpan(new UnderlineSpan(), start, end,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.mLine1.setText(spannableNickname);
            } else {
                holder.mLine1.setText(nickname);
            }
        } else {
            holder.mLine1.setText(nickname);
        }

        // Group members never show a status icon.
        holder.mStatusIcon.setVisibility(View.GONE);

        if (holder.mAvatar != null) {
            // True only when the cursor has an "avatars_data" column. A cursor built from
            // GROUP_MEMBER_PROJECTION alone lacks it, so it takes the letter-avatar branch.
            boolean isResourceFound = (cursor.getColumnIndex("avatars_data") != -1);
            String letter = "?";
            if (!(isResourceFound)) {
                if (nickname.length() > 0) {
                    // The first character is upper-cased. An empty nickname keeps the "?" letter.
                    letter = nickname.substring(0, 1).toUpperCase();
                }
                int baseColor = getAvatarBorder(0);
                int textColor = 24;
                Random rnd = new Random();
                // A new random opaque color is drawn on every bind, so the same member can change
                // color each time the row is rebound.
                int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                LetterAvatar lavatar = new LetterAvatar(getContext(), baseColor, letter, textColor, color);
                holder.mAvatar.setImageDrawable(lavatar);
                holder.mAvatar.setVisibility(View.VISIBLE);
            } else {
                RoundedAvatarDrawable d = null;
                try {
                    // Looks the avatar up by the "_id" value at 64 by 64. Any exception is logged
                    // and leaves d null, which falls through to a letter avatar.
                    d = DatabaseUtils.getAvatarFromAddress(getContext().getContentResolver(), groupMember,
                            64, 64);
                } catch (Exception e) {
                    Log.e("GB.ImApp", "error decoding avatar", e);
                }

                try {
                    if (d != null) {
                        // Status 0 gives the stored avatar a transparent border.
                        setAvatarBorder(0, d);

                        holder.mAvatar.setImageDrawable(d);


                    } else {

                        // Same letter-avatar build as the branch above, used when no stored avatar
                        // was returned.
                        if (nickname.length() > 0) {
                            letter = nickname.substring(0, 1).toUpperCase();
                        }
                        int baseColor = getAvatarBorder(0);
                        int textColor = 24;
                        Random rnd = new Random();
                        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                        LetterAvatar lavatar = new LetterAvatar(getContext(), baseColor, letter, textColor, color);
                        holder.mAvatar.setImageDrawable(lavatar);
                    }

                    holder.mAvatar.setVisibility(View.VISIBLE);
                } catch (OutOfMemoryError e) {
                }
            }

        }

        holder.mLine1.setVisibility(View.VISIBLE);

    }

    /**
     * Handles codes 0, 2, 3, 4 and 5. Any other code, such as 1, leaves the drawable's border
     * color unchanged.
     */
    public void setAvatarBorder(int statusIcon, RoundedAvatarDrawable d) {
        switch (statusIcon) {
            case 0:
                d.setBorderColor(getResources().getColor(android.R.color.transparent));
                break;
            case 2:
                d.setBorderColor(getResources().getColor(R.color.holo_orange_light));
                break;
            case 3:
                d.setBorderColor(getResources().getColor(R.color.holo_green_dark));
                break;
            case 4:
                d.setBorderColor(getResources().getColor(R.color.holo_red_dark));
                break;
            case 5:
                d.setBorderColor(getResources().getColor(R.color.holo_green_light));
                break;
        }
    }

    /**
     * Unlisted codes, such as 1, return 0, which as an ARGB int is fully transparent. Code 0 here
     * yields holo_blue_bright, unlike the transparent border setAvatarBorder gives for 0.
     */
    public int getAvatarBorder(int statusIcon) {
        int returncolor = 0;
        switch (statusIcon) {
            case 0:
                returncolor = getResources().getColor(R.color.holo_blue_bright);
                break;
            case 2:
                returncolor = getResources().getColor(R.color.holo_orange_light);
                break;
            case 3:
                returncolor = getResources().getColor(R.color.holo_green_dark);
                break;
            case 4:
                returncolor = getResources().getColor(R.color.holo_red_dark);
                break;
            case 5:
                returncolor = getResources().getColor(R.color.holo_green_light);
                break;
        }

        return returncolor;

    }
}
