/*
 * Strips a leading "wv:" prefix from an address for display, otherwise returning it unchanged.
 */
package info.garrotra.otr.app.im.provider;

public class ImpsAddressUtils {

    public static String getDisplayableAddress(String address) {
        if (address.startsWith("wv:")) {
            return address.substring(3);
        }

        return address;
    }

}
