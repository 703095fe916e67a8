package info.garrotra.otr.app.im.plugin;

import java.util.Map;

/** A protocol plugin: a service the app finds through the intent action {@link #SERVICE_INTERFACE}. */
public interface ImPlugin {

    String SERVICE_INTERFACE = "info.garrotra.otr.app.im.plugin.ImPlugin";

    /** The app's resource ids by the protocol's resource keys. */
    Map getResourceMap();

    /** The protocol's settings. */
    Map getProviderConfig();
}
