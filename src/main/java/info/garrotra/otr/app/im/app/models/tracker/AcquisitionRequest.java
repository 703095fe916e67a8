/*
 * Builds tracker requests of the ACQUISITION kind, either empty or seeded with identifiers from
 * another request.
 */
package info.garrotra.otr.app.im.app.models.tracker;

public class AcquisitionRequest extends BaseRequest {

    public AcquisitionRequest() {
        super(RequestType.ACQUISITION);
    }

    /**
     * Copies only the app identifier and both user ids; whatever type the source request has, the
     * copy starts as ACQUISITION.
     */
    public AcquisitionRequest(BaseRequest request) {
        super(RequestType.ACQUISITION);
        this.setAppIdentifier(request.getAppIdentifier());
        this.setUserAquisitionId(request.getUserAquisitionId());
        this.setUserExternalId(request.getUserExternalId());
    }



}
