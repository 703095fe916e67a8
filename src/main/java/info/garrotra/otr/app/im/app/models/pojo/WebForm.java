package info.garrotra.otr.app.im.app.models.pojo;

public class WebForm {
}
