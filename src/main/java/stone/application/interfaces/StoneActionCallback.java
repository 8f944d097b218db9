package stone.application.interfaces;

import stone.application.enums.Action;

/**
 * A provider callback that also hears each step of the flow as it happens.
 */
public interface StoneActionCallback extends StoneCallbackInterface {

    void onStatusChanged(Action action);
}
