package info.garrotra.otr.app.im.app.custom.views;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.util.AttributeSet;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.fragments.home.MainFragment;
import info.garrotra.otr.app.im.app.models.Enum.ChannelType;

/**
 * The Learn tab's list: the learning channels the user follows, then a row to discover more
 * channels and a row for the user's assessments.
 */
public class LearnListView extends ContactListFilterView {

    public interface ContactListListener extends ContactListFilterView.ContactListListener {
    }

    public enum ListType {
        NONE
    }

    public LearnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListType(ListType listType) {
    }

    @Override
    protected MainFragment.TabContentType tabContentType() {
        return MainFragment.TabContentType.LEARN;
    }

    @Override
    protected String selection() {
        StringBuilder types = new StringBuilder();
        for (ChannelType type : new ChannelType[] { ChannelType.EXAM, ChannelType.SKILLS, ChannelType.CONTENT,
                ChannelType.ASSESSMENTS, ChannelType.COURSES, ChannelType.GAME }) {
            types.append(types.length() == 0 ? "" : ",").append(type.ordinal());
        }
        return "type=2 AND customType IN (" + types + ")";
    }

    @Override
    protected Cursor rows(Cursor loaded) {
        if (loaded == null) {
            return null;
        }
        MatrixCursor extra = new MatrixCursor(PROJECTION);
        addActionRow(extra, -1, ChannelType.LEARN_DUMMY, getContext().getString(R.string.discover_channels));
        addActionRow(extra, -2, ChannelType.ASSESSMENTS_TAB, getContext().getString(R.string.my_assessments));
        return new MergeCursor(new Cursor[] { loaded, extra });
    }
}
