package info.garrotra.otr.app.im.engine;

/** An error of the IM engine: a code and what went wrong. */
public class ImErrorInfo {

    private final int mCode;
    private final String mDescription;

    public ImErrorInfo(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    @Override
    public String toString() {
        return mCode + " " + mDescription;
    }
}
