/*
 * Names the two kinds of tracker request a BaseRequest can carry.
 */
package info.garrotra.otr.app.im.app.models.tracker;

public enum RequestType {
    HIT, ACQUISITION
}
