package stone.application.interfaces;

/**
 * How an SDK provider tells its caller that its work ended.
 */
public interface StoneCallbackInterface {

    void onSuccess();

    void onError();
}
