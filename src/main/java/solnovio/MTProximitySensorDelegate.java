package solnovio;

public interface MTProximitySensorDelegate {

    /* @return Возвращает true в случае, если экран выключен, и false если включен*/

    boolean isScreenOff();

    /**
     * Asks the view controller to reapply its proximity-related settings.
     */
    void callViewControllerUpdateProximitySettings();

}
