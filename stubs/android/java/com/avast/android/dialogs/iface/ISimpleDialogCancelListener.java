// Stand-in for Avast's android-styled-dialogs (com.avast.android.dialogs): the callback a dialog makes to its
// target fragment or activity.
package com.avast.android.dialogs.iface;

public interface ISimpleDialogCancelListener {
    void onCancelled(int requestCode);
}
