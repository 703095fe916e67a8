package info.garrotra.otr.app.im.app.models;

public class InviteResponse {
}
