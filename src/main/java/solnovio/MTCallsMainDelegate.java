package solnovio;

/**
 * Implemented by MTCallsActivity; lets call controllers close or reorient the window.
 */
interface MTCallsMainDelegate {

    /** Tell main view controller that window should be destroyed, if needed.**/
    void destroyWindow();

    /** Tell main view controller that status bar appearance should be updated **/
    void setNeedsStatusBarAppearanceUpdate();
}
