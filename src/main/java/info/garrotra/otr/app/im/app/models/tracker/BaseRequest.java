/*
 * Holds the identifiers shared by every tracker request: a UUID acquisition id, an external user
 * id and an app identifier. Each subclass fixes the kind through the constructor. The identifiers
 * start null until their setters are called.
 */
package info.garrotra.otr.app.im.app.models.tracker;

import java.util.UUID;

public abstract class BaseRequest {

    private UUID userAquisitionId;
    private String userExternalId;
    private String appIdentifier;

    /**
     * The null initializer is always replaced by the constructor argument, which is stored
     * unchecked. The setter lets the kind change after construction.
     */
    private RequestType requestType = null;

    public BaseRequest(RequestType requestType) {
        this.requestType = requestType;
    }

    public UUID getUserAquisitionId() {
        return userAquisitionId;
    }

    public void setUserAquisitionId(UUID userAquisitionId) {
        this.userAquisitionId = userAquisitionId;
    }

    public String getUserExternalId() {
        return userExternalId;
    }

    public void setUserExternalId(String userExternalId) {
        this.userExternalId = userExternalId;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public void setAppIdentifier(String appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }
}
