package info.garrotra.otr.app.im.app.models.offline;

public class UserAccessdAssess {
}
